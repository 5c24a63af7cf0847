package com.jalralin.collagemaker.photoproc.freeitem;

/**
 * Where a photo starts on the free canvas: centre as a fraction of the canvas size, size as a
 * fraction of the canvas and a rotation in degrees (one <item> of the R.xml presets).
 */
public class ItemParams {
    public float xRatio;
    public float yRatio;
    public float sizeRatio;
    public int rotation;
}
