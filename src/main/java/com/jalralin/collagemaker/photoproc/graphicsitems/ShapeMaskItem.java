package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * The mask shape a collage can be cut to (a MaskShapes type at a scale). While colour picking,
 * the view renders the collage clipped to it.
 */
public class ShapeMaskItem {
    private int shapeType;
    private float shapeScale = 1f;
    private boolean colorPicking;

    // Type 0 is no mask.
    public boolean isShapeEnabled() {
        return shapeType != 0;
    }

    public int getShapeType() {
        return shapeType;
    }

    public float getShapeScale() {
        return shapeScale;
    }

    public void setColorPicking(boolean colorPicking) {
        this.colorPicking = colorPicking;
    }
}
