package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * Editing state shared by the items. Stable mode (drawing a fixed sticker with its last saved
 * matrix) is never switched on, so a fixed sticker follows its current matrix.
 */
public class EditState {

    public static boolean isStableMode() {
        return false;
    }
}
