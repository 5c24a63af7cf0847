package com.jalralin.collagemaker.filter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The crop of one photo: the kept edges as fractions of the source, the width/height ratio of
 * the cropped result, and a matrix (e.g. the EXIF rotation) applied after cropping.
 */
public class ISCropFilter implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ISCropFilter> CREATOR = new ISCropFilterCreator();

    float cropLeft;
    float cropTop;
    float cropRight = 1f;
    float cropBottom = 1f;
    float aspectRatio = 1f;
    Matrix matrix = new Matrix();

    public void setCropRect(RectF crop, float aspectRatio) {
        cropLeft = crop.left;
        cropTop = crop.top;
        cropRight = crop.right;
        cropBottom = crop.bottom;
        this.aspectRatio = aspectRatio;
    }

    public boolean isCropped() {
        return cropLeft != 0f || cropTop != 0f || cropRight != 1f || cropBottom != 1f;
    }

    public float getWidthRatio() {
        return cropRight - cropLeft;
    }

    public float getHeightRatio() {
        return cropBottom - cropTop;
    }

    public float getCropRatio() {
        return aspectRatio;
    }

    /** A matrix counts as set once it is anything but the identity. */
    public boolean isMatrixSet() {
        return !matrix.isIdentity();
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    public Matrix getCropMatrix() {
        return matrix;
    }

    /** Cuts the kept part out of bitmap and transforms it by the matrix; an uncut, untransformed bitmap is returned as is. */
    public Bitmap apply(Bitmap bitmap) {
        if (bitmap == null || (!isCropped() && matrix.isIdentity())) {
            return bitmap;
        }
        int x = Math.round(cropLeft * bitmap.getWidth());
        int y = Math.round(cropTop * bitmap.getHeight());
        int w = Math.max(1, Math.round(getWidthRatio() * bitmap.getWidth()));
        int h = Math.max(1, Math.round(getHeightRatio() * bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, x, y, Math.min(w, bitmap.getWidth() - x),
                Math.min(h, bitmap.getHeight() - y), matrix, true);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ISCropFilter copy = (ISCropFilter) super.clone();
        copy.matrix = new Matrix(matrix);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(cropLeft);
        dest.writeFloat(cropTop);
        dest.writeFloat(cropRight);
        dest.writeFloat(cropBottom);
        dest.writeFloat(aspectRatio);
        float[] values = new float[9];
        matrix.getValues(values);
        dest.writeFloatArray(values);
    }
}
