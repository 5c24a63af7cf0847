package com.jalralin.collagemaker.photoproc.glitems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * Shared geometry, color and matrices for collage items; subclasses must implement release.
 */
public abstract class BaseItem {
    /**
     * The width of item
     */
    protected int width;
    /**
     * Height of this item
     */
    protected int height;
    /**
     * Last matrix of image/stickerItem
     * The matrix supply a translate and scale effect
     */
    protected Matrix transformMatrix = new Matrix();
    /**
     * It is used to rotate exif bitmap
     */
    protected Matrix rotateMatrix = new Matrix();

    /**
     * The scale relative to original image size
     */
    protected double scale = 1.0d;

    /**
     * rotation degree of this Item
     */
    protected float rotation = 0f;

    protected int color = Color.WHITE;

    /**
     * Last (x, y) coordinates of this item
     * format: [x1,y1, x2,y2, x3,y3, x4,y4, cx,cy]
     * (cx, cy) is the center point
     */
    protected float[] srcPoints = new float[10];
    /**
     * Same layout as srcPoints, holding those points mapped through transformMatrix.
     */
    protected float[] dstPoints = new float[10];

    protected boolean flipVertical = false;
    protected boolean flipHorizontal = false;
    protected Context context;

    /**
     * The application context is used, so items hold no Activity.
     */
    public BaseItem() {
        new Bundle();
        context = CollageMakerApplication.getInstance();
    }

    public abstract void release();

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns a new array on each call; changing it leaves rotateMatrix untouched.
     */
    public float[] getMatrixValues() {
        float[] values = new float[9];
        rotateMatrix.getValues(values);
        return values;
    }

    public float getRotation() {
        return rotation;
    }
}
