package com.jalralin.collagemaker.photoproc.freeitem;

import android.app.Activity;

/**
 * Photo item of the free collage as the saver sees it: the file, the size of the bitmap shown in
 * the editor (decodeWidth x decodeHeight), the canvas size and the item's offset on it.
 */
public abstract class FreeImageItem extends RotatableItem implements Cloneable {
    public String filePath;
    public int decodeWidth;
    public int decodeHeight;
    public int layoutWidth;
    public int layoutHeight;
    public float offsetX;
    public float offsetY;

    /**
     * A copy to render at another size: the saver changes its layout size and offsets, so the
     * editor's item stays as it is (and an out-of-memory retry starts from the same values).
     */
    public FreeImageItem prepare(Activity activity) {
        try {
            FreeImageItem copy = (FreeImageItem) clone();
            copy.matrix = new android.graphics.Matrix(matrix);
            copy.points = points.clone();
            copy.originalPoints = originalPoints.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    @Override
    public int getLayoutWidth() {
        return layoutWidth;
    }

    @Override
    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    @Override
    public int getLayoutHeight() {
        return layoutHeight;
    }

    @Override
    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }
}
