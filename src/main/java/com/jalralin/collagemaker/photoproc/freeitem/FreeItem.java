package com.jalralin.collagemaker.photoproc.freeitem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.filter.ISGPUFilter;

/**
 * One photo on the free canvas. It is drawn centred at its preset point (xRatio/yRatio of the
 * canvas) plus its offset and drag, scaled by scale, turned by baseAngle and optionally framed by
 * a nine-patch border.
 */
public class FreeItem extends FreeImageItem {
    /** Outline of the framed photo on screen: 8 x,y pairs clockwise from the top-left corner
     * (corners at 0,4,8,12, edge midpoints at 2,6,10,14), then the centre at 16,17. */
    public float[] matrixValues = new float[18];
    /** Bitmap pixels to screen pixels; baseScale is the value that fitted the preset size. */
    public float scale = 1.0f;
    public float baseScale = -1.0f;
    public float rotation;
    public float savedRotation;
    /** Sum of all turning gestures; the snap window is tested on it. */
    public float accumulatedAngle;
    public boolean locked;
    public String source;

    private boolean angleSet;
    private DataItem dataItem;
    private ItemParams itemParams = new ItemParams();
    private final ISGPUFilter filter = new ISGPUFilter();
    private ISCropFilter cropFilter = new ISCropFilter();
    private Bitmap bitmap;
    private int sampleSize = 1;
    private boolean borderEnabled;
    private NinePatchDrawable borderDrawable;
    /** Frame width as a part of the photo's longer side. */
    private float borderRatio;
    private boolean cached;
    private float scaleFactor = 1.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeItem() {
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(0xFFFFFFFF);
        outlinePaint.setStrokeWidth(3.0f);
        borderRatio = AppPreferences.getPreferences(context).getInt("FreeBorderProgress", 20) / 500.0f;
    }

    /** A photo stays on the canvas while a text is selected, whatever the text's time. */
    @Override
    public boolean isVisibleAt(long time) {
        return true;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    public void setDataItem(DataItem dataItem) {
        this.dataItem = dataItem;
        this.filePath = dataItem != null ? dataItem.getPath() : null;
    }

    public ItemParams getItemParams() {
        return itemParams;
    }

    public void setItemParams(ItemParams itemParams) {
        this.itemParams = itemParams;
    }

    /** The bitmap shown in the editor. */
    public Bitmap getThumbnailBitmap() {
        return bitmap;
    }

    public ISGPUFilter getFilter() {
        return filter;
    }

    /** The part of the photo that is kept (from the crop screen). */
    public void setCropFilter(ISCropFilter cropFilter) {
        this.cropFilter = cropFilter;
    }

    /** Sample size of the shown bitmap against the file. */
    public int getDecodeOptions() {
        return sampleSize;
    }

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public NinePatchDrawable getBorderDrawable() {
        return borderDrawable;
    }

    public void setBorderDrawable(NinePatchDrawable borderDrawable) {
        this.borderDrawable = borderDrawable;
    }

    /** Border added to the bitmap on both sides together, in bitmap pixels. */
    public float getBorderWidth() {
        if (!borderEnabled || bitmap == null) {
            return 0.0f;
        }
        return 2.0f * borderPad();
    }

    private float borderPad() {
        return bitmap == null ? 0.0f : Math.max(bitmap.getWidth(), bitmap.getHeight()) * borderRatio;
    }

    public void setBorderRatio(float borderRatio) {
        this.borderRatio = borderRatio;
        updateItem();
    }

    /** Size of the border on screen; the controls sit this far outside the corners. */
    public float getHandleSize() {
        return getBorderWidth() * drawScale();
    }

    /** Longest side decoded for saving. */
    public int getMaxSize() {
        return 4096;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** Output pixels per editor pixel, set when rendering for saving. */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Shows a new bitmap, cut to the item's crop. In the editor the item's filter is applied here
     * and the bitmap size is kept as the decode size; for saving the bitmap comes filtered at
     * output size.
     */
    public void setBitmap(Bitmap bitmap, int sampleSize, boolean forSave) {
        bitmap = cropFilter.apply(bitmap);
        if (!forSave && f.b(bitmap)) {
            Bitmap filtered = filter.apply(bitmap);
            if (f.b(filtered)) {
                bitmap = filtered;
            }
            decodeWidth = bitmap.getWidth();
            decodeHeight = bitmap.getHeight();
        }
        this.bitmap = bitmap;
        this.sampleSize = sampleSize;
        updateItem();
    }

    public float getScaleRatio() {
        return baseScale > 0.0f ? scale / baseScale : 1.0f;
    }

    public void scaleItem(float factor) {
        scale *= factor;
        updateItem();
    }

    public void applyRotation(float degrees) {
        syncAngle();
        baseAngle += degrees;
        updateItem();
    }

    public void applyOffset(float x, float y) {
        offsetX += x;
        offsetY += y;
        updateItem();
    }

    /** No extra mapping from the item's matrix to the photo for free items. */
    public Matrix getDisplayMatrix() {
        return new Matrix();
    }

    @Override
    public void translate(float dx, float dy) {
        translateX += dx;
        translateY += dy;
        updateItem();
    }

    @Override
    public void scaleBy(float s, float posX, float posY) {
        scaleItem(s);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The preset rotation is the starting angle of the gestures. */
    private void syncAngle() {
        if (!angleSet) {
            angleSet = true;
            baseAngle += rotation;
            accumulatedAngle += rotation;
        }
    }

    private float drawScale() {
        float s = scale * scaleFactor;
        if (bitmap != null && decodeWidth > 0 && bitmap.getWidth() > 0) {
            s *= (float) decodeWidth / bitmap.getWidth();
        }
        return s;
    }

    @Override
    public void updateItem() {
        syncAngle();
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float s = drawScale();
        float cx = itemParams.xRatio * layoutWidth + offsetX + translateX * scaleFactor;
        float cy = itemParams.yRatio * layoutHeight + offsetY + translateY * scaleFactor;
        matrix.reset();
        matrix.postTranslate(-w / 2.0f, -h / 2.0f);
        matrix.postScale(isHFlipped() ? -s : s, isVFlipped() ? -s : s);
        matrix.postRotate(baseAngle);
        matrix.postTranslate(cx, cy);
        originalPoints = new float[]{0, 0, w, 0, w, h, 0, h, w / 2.0f, h / 2.0f};
        matrix.mapPoints(points, originalPoints);
        float p = borderEnabled ? borderPad() : 0.0f;
        float[] outline = {-p, -p, w / 2.0f, -p, w + p, -p, w + p, h / 2.0f, w + p, h + p,
            w / 2.0f, h + p, -p, h + p, -p, h / 2.0f, w / 2.0f, h / 2.0f};
        matrix.mapPoints(matrixValues, outline);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        updateItem();
        return bitmap != null && super.containsPoint(x, y);
    }

    @Override
    public RectF getBounds() {
        updateItem();
        RectF bounds = new RectF();
        if (bitmap != null) {
            matrix.mapRect(bounds, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        }
        return bounds;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        if (!f.b(bitmap)) {
            return;
        }
        updateItem();
        canvas.save();
        canvas.concat(matrix);
        if (borderEnabled && borderDrawable != null) {
            int p = (int) borderPad();
            borderDrawable.setBounds(-p, -p, bitmap.getWidth() + p, bitmap.getHeight() + p);
            borderDrawable.draw(canvas);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public void drawOnBitmap(Bitmap target) {
        drawOnCanvas(new Canvas(target));
    }

    /** Outline of the selected item. */
    @Override
    public void drawBorder(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        for (int i = 0; i < 16; i += 4) {
            int j = (i + 4) % 16;
            canvas.drawLine(matrixValues[i], matrixValues[i + 1], matrixValues[j], matrixValues[j + 1], outlinePaint);
        }
    }

    @Override
    public FreeImageItem prepare(Activity activity) {
        FreeImageItem copy = super.prepare(activity);
        if (copy instanceof FreeItem) {
            ((FreeItem) copy).matrixValues = matrixValues.clone();
        }
        return copy;
    }
}
