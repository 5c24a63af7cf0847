/*
 * Draws one photo cell of a collage, clipped to a polygon shape held in a PolygonViewPort and
 * optionally masked by an alpha bitmap. createLayout or updateLayout must run first. They split
 * the point list into shape corners and an optional mask marker, load or drop the mask, and read
 * the padding, layout size, grid size and clip path back from the viewport. drawOnCanvas renders
 * the preview from the filter chain's bitmap with matrix, while drawForSave renders filteredBitmap
 * at output size with a rescaled matrix. translate2, rotate2 and scale record a gesture so that
 * restoreMatrix can apply its inverse.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.filter.ISGPUFilter;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.MediaPathUtils;
import unnamed.PolygonPath;

public class GridImageItem extends ImageItem {

    /**
     * Shape outline taken from the viewport by createLayout/updateLayout; drawContent clips to it
     * except in position mode 7.
     */
    Path clipPath;
    /**
     * Polygon geometry for this cell, null until createLayout runs; containsPoint and getBounds2
     * check for null, but methods such as updateMatrix and drawForSave need it set.
     */
    PolygonViewPort layout;

    private int padding;
    /**
     * Canvas size minus the pixel padding on both sides, the size the viewport lays the shape
     * into.
     */
    int innerWidth;
    int innerHeight;
    /**
     * Set through setOffsetX/Y and passed to the viewport; shouldSwapDimensions compares them with
     * the grid size, and the load methods rescale only when innerWidth/Height are below them.
     */
    int offsetX;
    int offsetY;
    /**
     * Second selection flag, combined with selected in drawBorder to pick the border color.
     */
    boolean selected2;
    /**
     * Preview paint; drawMasked leaves SRC_IN on it, so drawOnCanvas clears the xfermode before
     * every frame.
     */
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    int index = -1;

    /**
     * Rounded size of the viewport's path bounds, used as the decode size and as the target size
     * for updateMatrix.
     */
    int gridWidth;
    int gridHeight;
    private boolean locked2 = false;

    /**
     * Set by loadImage to true when loading fails.
     */
    private boolean outOfBounds;
    /**
     * Resource mask index; 0 means no resource mask.
     */
    private int maskMode;
    /**
     * File path of a custom mask, null when none; masked drawing runs when this or a nonzero
     * maskMode is set and f.b accepts maskBitmap.
     */
    private String maskPath;
    private Bitmap maskBitmap;
    /**
     * Offscreen ARGB buffer that receives the photo before it is composited over the mask;
     * reallocated on every masked draw.
     */
    private Bitmap layerBitmap;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Paint used only by drawForSave. It starts as a copy of defaultPaint, setMaskPaint replaces
     * it, and resetMaskPaint points it at defaultPaint itself.
     */
    private Paint activePaint = new Paint(defaultPaint);
    /**
     * Scratch matrix: the photo matrix shifted so the shape's top-left corner lands on the layer's
     * origin.
     */
    private Matrix layerMatrix = new Matrix();


    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    /**
     * Two dp in pixels, computed once when the item is constructed.
     */
    private int borderWidth = DensityUtils.dpToPx(context, 2.0F);

    /**
     * Set by createLayout/updateLayout; reloadFromUri rebuilds the matrix only while it is set,
     * and both load methods clear it.
     */
    boolean pendingRelayout = false;
    /**
     * scale2, translateX/Y and rotation total the changes passed to scale, translate2 and rotate2,
     * so restoreMatrix can undo them; resetTransform puts them back to identity.
     */
    private float scale2 = 1;
    private float translateX;
    private float translateY;
    private float rotation;

    /**
     * Longer side of the mapped image captured by computeCenter; fitToLayer scales back to it, and
     * 0 means nothing was captured.
     */
    private float baseExtent;
    /**
     * Background matrix values from the first saveMatrixValues call after a reset; restoreMatrix
     * writes them back.
     */
    private float[] savedMatrixValues;
    /**
     * Offset of the rotation center from the middle of the layout, captured by computeCenter and
     * applied by fitToLayer.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Last matrix used for drawing, returned by getMatrix2; drawForSave stores its output-scaled
     * matrix here.
     */
    private Matrix outputMatrix = new Matrix();

    /**
     * Unmasked path: clips to the shape unless the mode is 7, then draws the chain's bitmap with
     * matrix. save/restore keeps the clip from affecting later draws on the same canvas.
     */
    private void drawContent(Canvas canvas) {
        canvas.save();
        if (positionMode != 7 && clipPath != null) {
            canvas.clipPath(clipPath);
        }
        // 如果是资源图则改变一下背景颜色
        if (isAndroidResource()) {
            canvas.drawColor(0xffe5e5e5);
        }
        canvas.drawBitmap(filterChain.getBitmap(isDirty), matrix, paint);
        canvas.restore();
    }

    /**
     * Masked path, drawn in its own layer so SRC_IN blends only against this cell. The mask is
     * stretched over the shape bounds, the photo is drawn into layerBitmap in layer coordinates,
     * and layerBitmap is composited with SRC_IN so only pixels under the mask's alpha remain;
     * restore merges the layer onto the canvas.
     */
    private void drawMasked(Canvas canvas) {
        RectF rect = layout.getShapeBounds();
        canvas.saveLayerAlpha(rect, 255, Canvas.ALL_SAVE_FLAG);
        drawMaskLayer(maskBitmap, canvas, rect, paint);
        // layerBitmap is expected to be layoutWidth by layoutHeight; drawOnCanvas allocates it
        // just before calling here.
        Canvas canvas1 = new Canvas(layerBitmap);
        // 原始图片的矩阵
        layerMatrix.set(matrix);
        // 使图片位于画布 (0,0)坐标当中
        layerMatrix.postTranslate(-rect.left, -rect.top);
        if (isAndroidResource()) {
            canvas1.drawColor(0xffe5e5e5);
        }
        // 将图片绘制到我们新建的画布上
        canvas1.drawBitmap(filterChain.getBitmap(isDirty), layerMatrix, paint);
        // 只保留遮罩范围内的图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 画出这张带滤镜的图片
        canvas.drawBitmap(layerBitmap, new Rect(0, 0, layerBitmap.getWidth(), layerBitmap.getHeight()), rect, paint);
        canvas.restore();
    }

    /**
     * Stretches the whole mask over rect; a drawing exception is reported, not thrown, so the
     * caller still composites the photo.
     */
    private void drawMaskLayer(Bitmap bitmap, Canvas canvas, RectF rect, Paint paint) {
        Rect localRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            canvas.drawBitmap(bitmap, localRect, rect, paint);
        } catch (Exception e) {
            CommonUtils.reportCrash(e);
        }
    }

    /**
     * Holds the class lock so a preview frame can't overlap updateItem recycling the filter chain.
     * Nothing is drawn when f.b rejects the chain's bitmap. The masked path needs a mask mode or
     * path and an accepted maskBitmap; if f.b rejects the freshly allocated layer, the unmasked
     * path is used instead.
     */
    @Override
    public void drawOnCanvas(Canvas canvas) {
        synchronized (GridImageItem.class) {
            if (!com.bumptech.glide.load.f.b(filterChain.getBitmap(isDirty))) {
                return;
            }
            // Keeps getMatrix2 in step with the matrix used for this frame.
            outputMatrix.set(matrix);
            if (positionMode == 7) {
                canvas.drawColor(Color.TRANSPARENT);
            }

            try {
                paint.setXfermode(null);
                if ((maskMode == 0 && maskPath == null) || !com.bumptech.glide.load.f.b(maskBitmap)) {
                    drawContent(canvas);
                } else {
                    com.bumptech.glide.load.f.d(layerBitmap);
                    layerBitmap = com.bumptech.glide.load.f.a(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
                    if (com.bumptech.glide.load.f.b(layerBitmap)) {
                        drawMasked(canvas);
                    } else {
                        drawContent(canvas);
                    }
                }
            } catch (Exception e) {
                CommonUtils.reportCrash(e);
            }
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // Hit test against the polygon; false while no layout exists.
        return layout != null && layout.contains(new PointF(x, y));
    }

    @Override
    public void drawBorder(Canvas canvas) {
        // Drawn only with showBorder on and at least one flag set: selected alone gives #2ACBEA,
        // and selected2, alone or with selected, gives #ff7428.
        if (showBorder && (selected || selected2)) {
            int color;
            if (selected) {
                if (selected2) {
                    color = Color.parseColor("#ff7428");
                }else {color = Color.parseColor("#2ACBEA");}
            }
            else {color = Color.parseColor("#ff7428");}
            this.borderPaint.setColor(color);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setStrokeWidth((float) this.borderWidth);

            // A stroke is centered on its path, so drawing on the inset path keeps the whole
            // border inside the shape.
            Path path = getInsetPath();
            if (path != null) {
                canvas.drawPath(path, this.borderPaint);
            }
        }
    }

    // shrink the shape by half the border width so the stroke stays inside it.
    protected Path getInsetPath() {
        // The path is copied so the viewport's own path is not transformed.
        Path path = new Path(layout.getPath());
        Matrix m = new Matrix();
        RectF bounds = layout.getShapeBounds();
        RectF renderBounds = new RectF(bounds);
        renderBounds.inset(borderWidth / 2.f, borderWidth / 2.f);
        // Scales each axis about the bounds' center, e.g. bounds 200×100 with a 4 px border inset
        // to 196×96 and scale by 0.98 and 0.96.
        m.postScale(renderBounds.width() / bounds.width(), renderBounds.height() / bounds.height(), bounds.centerX(), bounds.centerY());
        path.transform(m);
        return path;
    }

    public int getIndex() {
        return index;
    }

    public PolygonViewPort getLayout() {
        return layout;
    }

    @Nullable
    public RectF getBounds2() {
        // Null before a layout exists.
        if (layout != null) {
            return layout.getShapeBounds();
        }
        return null;
    }

    public void setSelected2(boolean selected2) {
        this.selected2 = selected2;
    }

    public void initFilters() {
        cropFilter = new ISCropFilter();
        gpuFilter = new ISGPUFilter();
    }

    /** The size of a save's output: the photo is decoded again and refiltered for it. */
    @Override
    public void setLayoutSize(int width, int height) {
        prepareForSave(width, height);
    }

    @Override
    public void drawOnBitmap(Bitmap target) {
        if (!isAndroidResource()) {
            drawForSave(new Canvas(target), true);
        }
    }

    @Override
    protected int getMaxDimension(int width, int height) {
        if (width == gridWidth && height == gridHeight) {
            RectF rect = layout.getScaledBounds(offsetX, offsetY);
            return Math.max(Math.round(rect.width()), Math.round(rect.height()));
        } else {
            RectF rect = layout.getBoundsFor(width, height);
            return Math.max(Math.round(rect.width()), Math.round(rect.height()));
        }
    }

    @Override
    protected boolean shouldSwapDimensions() {
        boolean result = false;
        if (offsetX == gridWidth && offsetY == gridHeight) {
            if (filterChain == null || imageWidth == 0 || imageHeight == 0) {
                return false;
            }
            switch (positionMode) {
                case 7:
                case 2:
                    break;
                default:
                    if ((imageWidth > imageHeight && filterChain.getWidth() < filterChain.getHeight())
                            || (imageWidth < imageHeight && filterChain.getWidth() > filterChain.getHeight())) {
                        result = true;
                    }
            }
        }
        return result;
    }

    @Override
    public void updateMatrix() {
        if (isRotated()) {
            computeMatrix(gridWidth, gridHeight, imageHeight, imageWidth);
        } else {
            computeMatrix(gridWidth, gridHeight, imageWidth, imageHeight);
        }
        matrix.postTranslate(layout.getPathBounds().left, layout.getPathBounds().top);
        matrix2.set(matrix);
    }

    /**
     * Outside mode 2 returns the scale that fits the whole image inside the shape bounds; mode 2
     * returns the one that covers them. e.g. bounds 200×100 and a 100×100 image give ratio 2 > 1,
     * so the fit scale is 100/100 = 1 (image 100×100) and mode 2 gives 200/100 = 2 (image
     * 200×200).
     */
    public float getFillScale() {
        float imageWidth = this.imageWidth;
        float imageHeight = this.imageHeight;

        if (isRotated()) {
            imageWidth = this.imageHeight;
            imageHeight = this.imageWidth;
        }
        RectF bounds = layout.getShapeBounds();
        float bitmapRatio = imageWidth / imageHeight;
        float boundsRatio = bounds.width() / bounds.height();
        if (this.positionMode == 2) {
            if (!(boundsRatio > bitmapRatio)) {
                return bounds.height() / imageHeight;
            }
            return bounds.width() / imageWidth;
        } else {
            if (boundsRatio > bitmapRatio) {
                return bounds.height() / imageHeight;
            }
            return bounds.width() / imageWidth;
        }
    }

    public Matrix getMatrix2() {
        // Returns the field itself, so callers see later changes to it.
        return outputMatrix;
    }

    boolean isLocked2() {
        return locked2;
    }

    void setLocked2(boolean locked2) {
        this.locked2 = locked2;
    }

    boolean isOutOfBounds() {
        return outOfBounds;
    }

    public void setOutOfBounds(boolean outOfBounds) {
        this.outOfBounds = outOfBounds;
    }

    String getMaskPath() {
        return maskPath;
    }

    int getMaskMode() {
        return maskMode;
    }

    /**
     * Mode 0 clears maskMode, and calls f.d on both bitmaps and nulls them only if no mask path is
     * set either, since a path mask still uses them. A nonzero mode decodes the resource only when
     * f.b rejects the current mask or the mode changed, and a layer of layoutWidth by layoutHeight
     * is allocated when f.b rejects the existing one.
     */
    void loadMask(int maskMode) {
        if (maskMode == 0) {
            this.maskMode = 0;
            if (maskPath == null) {
                com.bumptech.glide.load.f.d(maskBitmap);
                com.bumptech.glide.load.f.d(layerBitmap);
                maskBitmap = null;
                layerBitmap = null;
            }
        } else if (!com.bumptech.glide.load.f.b(maskBitmap) || this.maskMode != maskMode) {
            com.bumptech.glide.load.f.d(maskBitmap);
            this.maskMode = maskMode;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The SRC_IN composite reads only alpha, so ALPHA_8 stores one byte per pixel;
            // inScaled false stops density scaling of the resource.
            options.inPreferredConfig = Bitmap.Config.ALPHA_8;
            options.inDither = false;
            options.inScaled = false;
            maskBitmap = com.bumptech.glide.load.f.a(context, DensityUtils.getResourceUri(context, this.maskMode), options, 2);
            if (!com.bumptech.glide.load.f.b(layerBitmap)) {
                layerBitmap = com.bumptech.glide.load.f.a(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
            }
        } else if (!com.bumptech.glide.load.f.b(layerBitmap)) {
            layerBitmap = com.bumptech.glide.load.f.a(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * File-mask counterpart of loadMask. A non-empty path decodes again only when it differs from
     * maskPath or f.b rejects the mask. An empty or null path clears maskPath and drops both
     * bitmaps only if maskMode is also 0, so reloadFromUri can pass the stored path back without
     * decoding.
     */
    void setMaskPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (!com.bumptech.glide.load.f.b(maskBitmap) || !path.equals(maskPath)) {
                maskPath = path;
                com.bumptech.glide.load.f.d(maskBitmap);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ALPHA_8;
                maskBitmap = com.bumptech.glide.load.f.a(context, MediaPathUtils.uriFromPath(path), options, 2);
                if (!com.bumptech.glide.load.f.b(layerBitmap)) {
                    layerBitmap = com.bumptech.glide.load.f.a(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
                }
            } else if (!com.bumptech.glide.load.f.b(layerBitmap)) {
                layerBitmap = com.bumptech.glide.load.f.a(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
            }
        } else {
            maskPath = null;
            if (maskMode == 0) {
                com.bumptech.glide.load.f.d(maskBitmap);
                com.bumptech.glide.load.f.d(layerBitmap);
                maskBitmap = null;
                layerBitmap = null;
            }
        }
    }

    void setMaskPaint(Paint paint) {
        // Changes only the paint used by drawForSave; the preview keeps using paint.
        activePaint = paint;
    }

    void resetMaskPaint() {
        activePaint = defaultPaint;
    }

    void resetPaint() {
        // Points paint at normalPaint, a different instance from the one the field starts with.
        paint = normalPaint;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isFilterValid() {
        return filterChain.hasNativeData();
    }

    /**
     * Renders this cell into a save canvas of any size, throwing InvalidParameterException when
     * f.b rejects filteredBitmap. The shape is rebuilt at the padded canvas size. preScale maps
     * filteredBitmap's pixels onto the imageWidth×imageHeight space matrix was built for, and
     * postScale multiplies by the ratio of the new shape's longer side to the screen path's longer
     * side. Masking follows drawOnCanvas but uses activePaint.
     */
    public void drawForSave(Canvas canvas, boolean flag) {
        EventLogger.log("GridImageItem/Save");
        if (!com.bumptech.glide.load.f.b(filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }

        RectF scaledPathBounds = new RectF(layout.getPathBounds());
        float canvasMinSize = Math.min(canvas.getWidth(), canvas.getHeight());
        // The padding field is overwritten for this canvas, e.g. ratio 4 on a 2000×1500 canvas
        // gives (int)(4·1500/100)/2 = 30 px.
        padding = (int) (layout.getRatio() * canvasMinSize / 100.0f) / 2;
        PolygonPath clipPath = this.layout.buildShape(canvas.getWidth() - padding * 2, canvas.getHeight() - padding * 2);
        RectF rect4 = clipPath.getBounds();
        float f10 = Math.max(scaledPathBounds.width(), scaledPathBounds.height());
        float f11 = Math.max(rect4.width(), rect4.height());
        Matrix matrix = new Matrix(this.matrix);
        matrix.preScale((float) this.imageWidth / filteredBitmap.getWidth(), (float) this.imageHeight / filteredBitmap.getHeight(), 0f, 0f);
        // e.g. imageWidth 1000 over a 2000 px filtered bitmap prescales by 0.5, and a 400 px
        // screen path with a 1200 px output shape postscales by 3.
        matrix.postScale(f11 / f10, f11 / f10, 0f, 0f);
        this.outputMatrix.set(matrix);
        if (this.positionMode == 7) {
            canvas.drawColor(Color.TRANSPARENT);
        }

        this.activePaint.setXfermode(null);
        if ((this.maskMode == 0 && this.maskPath == null) || !com.bumptech.glide.load.f.b(this.maskBitmap)) {
            canvas.save();
            if (this.positionMode != 7) {
                canvas.clipPath(clipPath);
            }
            canvas.drawBitmap(filteredBitmap, matrix, this.activePaint);
            canvas.restore();
        } else {
            com.bumptech.glide.load.f.d(layerBitmap);
            // Unlike the preview, the layer is sized to the rebuilt shape's truncated bounds and
            // drawn unscaled at its top-left corner.
            layerBitmap = com.bumptech.glide.load.f.a((int)rect4.width(), (int)rect4.height(), Bitmap.Config.ARGB_8888);
            if (com.bumptech.glide.load.f.b(this.layerBitmap)) {
                canvas.saveLayerAlpha(rect4, 255, Canvas.ALL_SAVE_FLAG);

                drawMaskLayer(this.maskBitmap, canvas, rect4, this.activePaint);

                Canvas canvas1 = new Canvas(this.layerBitmap);
                this.layerMatrix.set(matrix);
                this.layerMatrix.postTranslate(-rect4.left, -rect4.top);
                canvas1.drawBitmap(this.filteredBitmap, this.layerMatrix, this.activePaint);

                this.activePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(this.layerBitmap, rect4.left, rect4.top, this.activePaint);
                canvas.restore();
            } else {
                canvas.save();
                if (this.positionMode != 7) {
                    canvas.clipPath(clipPath);
                }
                canvas.drawBitmap(this.filteredBitmap, matrix, this.activePaint);
                canvas.restore();
            }
        }
        // With flag set, f.d is called on the filtered, mask and layer bitmaps after drawing.
        if (flag) {
            com.bumptech.glide.load.f.d(filteredBitmap);
            com.bumptech.glide.load.f.d(this.maskBitmap);
            com.bumptech.glide.load.f.d(this.layerBitmap);
        }
    }

    @Override
    protected boolean reloadFromUri(Uri uri) {
        boolean result = super.reloadImageWithSize(uri, gridWidth, gridHeight);

        loadMask(maskMode);
        setMaskPath(maskPath);
        // Corner order is top-left, top-right, bottom-right, bottom-left.
        originalPoints[0] = 0;
        originalPoints[1] = 0;
        originalPoints[2] = imageWidth;
        originalPoints[3] = 0;
        originalPoints[4] = imageWidth;
        originalPoints[5] = imageHeight;
        originalPoints[6] = 0;
        originalPoints[7] = imageHeight;
        originalPoints[8] = imageWidth / 2.0f;
        originalPoints[9] = imageHeight / 2.0f;
        if (result && pendingRelayout) {
            updateMatrix();
        }
        pendingRelayout = false;

        // e.g. a 300×200 layout in a 600×400 grid gives 0.5. Below 1, and with the inner size
        // under the offsets, matrix is scaled about the origin by it. It is then shifted by the
        // distance from getRotateX/Y to the shape bounds' center, which uses the rounded width and
        // height.
        float ratio = Math.max(layoutWidth, layoutHeight) / (float)Math.max(gridWidth, gridHeight);
        if (result && Float.compare(ratio, 1.0f) < 0 && innerHeight < offsetY && innerWidth < offsetX) {
            double maxRatio = Math.min(1.0D * layout.getShapeBounds().width() / (double) imageWidth, layout.getShapeBounds().height() * 1.0f / imageHeight * 1.0f);

            Matrix matrix = this.matrix;
            Matrix matrix2 = this.matrix;
            matrix.postScale(ratio, ratio, 0, 0);
            // points is remapped after the scale, before getRotateX/Y are read for the shift, and
            // again after the shift.
            this.matrix.mapPoints(this.points, originalPoints);
            float cx = layout.getShapeBounds().left + (Math.round(layout.getShapeBounds().width()) / 2f);
            float cy = layout.getShapeBounds().top + (Math.round(layout.getShapeBounds().height()) / 2f);
            matrix2 = this.matrix;
            matrix2.postTranslate(cx - this.getRotateX(), cy - getRotateY());
            this.matrix.mapPoints(this.points, originalPoints);
        }
        return result;
    }

    @Override
    protected boolean loadImage(Uri uri) {
        loadMask(maskMode);
        setMaskPath(maskPath);
        boolean success = loadImageWithSize(uri, gridWidth, gridHeight);

        outOfBounds = !success;
        float ratio = Math.max(layoutWidth, layoutHeight) / (float)Math.max(gridWidth, gridHeight);
        if (success && Float.compare(ratio, 1.0f) < 0 && innerHeight < offsetY && innerWidth < offsetX) {
            double maxRatio = Math.min(1.0D * layout.getShapeBounds().width() / (double) imageWidth, layout.getShapeBounds().height() * 1.0f / imageHeight * 1.0f);

            Matrix matrix = this.matrix;
            Matrix matrix2 = this.matrix;
            matrix.postScale(ratio, ratio, 0, 0);
            this.matrix.mapPoints(this.points, originalPoints);
            float cx = layout.getShapeBounds().left + (Math.round(layout.getShapeBounds().width()) / 2f);
            float cy = layout.getShapeBounds().top + (Math.round(layout.getShapeBounds().height()) / 2f);
            matrix2 = this.matrix;
            matrix2.postTranslate(cx - this.getRotateX(), cy - getRotateY());
            this.matrix.mapPoints(this.points, originalPoints);
        }
        pendingRelayout = false;
        return success;
    }

    @Override
    public void updateItem() {
        // Uses the class lock drawOnCanvas holds, so a frame never draws from a chain while it is
        // being recycled.
        synchronized (GridImageItem.class) {
            if (filterChain != null) {
                filterChain.recycle();
            }
        }
    }

    /**
     * Applies the inverse of the recorded gesture: translation first, then scale by 1/scale2 and
     * rotation by -rotation about the current rotation center. The saved background values are
     * then written back and the totals reset; e.g. scale2 of 2 is undone by scaling 0.5.
     */
    public void restoreMatrix() {
        translate(-translateX,-translateY);
        scale = getScaleRatio() / scale2;
        scaleBy(1/scale2, getRotateX(), getRotateY());
        rotateAround(-rotation, getRotateX(), getRotateY());
        if (savedMatrixValues != null) {
            backgroundMatrix.setValues(savedMatrixValues);
        }
        resetTransform();

    }

    public void resetTransform(){
        translateX = 0;
        translateY = 0;
        rotation = 0;
        scale2 = 1;
        savedMatrixValues = null;
    }

    public void scale(float scale){
        // Changes no matrix; repeated factors multiply, e.g. 1.2 then 1.5 totals 1.8.
        this.scale2 *= scale;

    }

    /**
     * Scales about the rotation center until the longer of the mapped top and right edges equals
     * baseExtent, e.g. 500 captured and 400 now scales by 1.25. The scaling is skipped while
     * baseExtent is 0, and the translation by the anchor offset always runs.
     */
    public void fitToLayer(){

        if (baseExtent != 0) {
            float d1 = distance(points[0], points[1], points[2], points[3]);
            float d2 = distance(points[2],points[3],points[4],points[5]);
            float newExtent = Math.max(d1,d2);

            float targetScale = baseExtent/newExtent;
            scaleBy(targetScale, getRotateX(), getRotateY());


        }

        // fit to the center position.
        translate(anchorX, anchorY);

    }
    public void computeCenter(){
        // offset of the center from the middle of the layout.
        anchorX = getRotateX() - (layoutWidth >> 1) ;
        anchorY = getRotateY() - (layoutHeight >> 1);
        float d1 = distance(points[0], points[1], points[2], points[3]);
        float d2 = distance(points[2],points[3],points[4],points[5]);
        baseExtent = Math.max(d1,d2);
    }

    /**
     * Ratio of pathBounds to myBounds along one axis, chosen like getFillScale: outside mode 2
     * height when the path is wider than the image, width otherwise, and the reverse in mode 2.
     * e.g. path 300×100, image 200×200, myBounds 150×50: ratio 3 > 1, so outside mode 2 the result
     * is 100/50 = 2.
     */
    public float getFitScale(RectF myBounds, RectF pathBounds) {
        float imageScale;

        float imageWidth = this.imageWidth;
        float imageHeight = this.imageHeight;

        if (isRotated()) {
            imageWidth = this.imageHeight;
            imageHeight = this.imageWidth;
        }

        float widthScale = pathBounds.width() / myBounds.width();
        float heightScale = pathBounds.height() / myBounds.height();

        float bitmapRatio = imageWidth / imageHeight;

        float boundsRatio = pathBounds.width() / pathBounds.height();
        if (this.positionMode == 2) {
            if (boundsRatio > bitmapRatio) {
                imageScale = widthScale;
            }else {
                imageScale = heightScale;
            }
        }else{
            if (boundsRatio > bitmapRatio) {
                imageScale = heightScale;
            }else {
                imageScale = widthScale;
            }
        }

        return imageScale;
    }




    public void saveMatrixValues(){
        // Only the first call after resetTransform stores values, so restoreMatrix returns to the
        // background as it was when the gesture began.
        if (savedMatrixValues == null) {
            savedMatrixValues = getBackgroundValues();
        }
    }

    /**
     * Smaller of the per-axis grid-to-image ratios, with 5 px added to the grid and the image axes
     * swapped when rotated, e.g. a 495×295 grid over a 1000×600 image gives min(0.5, 0.5) = 0.5.
     */
    public double getCoverRatio() {
        double coverRatio;
        if (isRotated()) {
            coverRatio = Math.min((gridWidth + 5) * 1.0 / imageHeight * 1.0, (gridHeight + 5) * 1.0f / imageWidth * 1.0f);
        } else {
            coverRatio = Math.min((gridWidth + 5) * 1.0 / imageWidth * 1.0, (gridHeight + 5) * 1.0f / imageHeight * 1.0f);
        }
        return coverRatio;
    }

    public void translate2(float deltaX, float deltaY){
        translateX += deltaX;
        translateY += deltaY;
    }

    public void rotate2(float delta){
        // Java's % keeps the sign of the total, so it stays within -360 to 360, e.g. 350 + 20
        // becomes 10.
        rotation += delta;
        rotation %= 360.0f;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * A point with x of -1 is a marker rather than a corner, and its y picks a mask through
     * LayoutUtils.getMaskIndex; if several are given the last one wins. A marker forces padding to
     * 0, while no marker clears the mask mode and forces outRatio to 1. Simple layouts then
     * override padding, innerRatio and outRatio.
     */
    void createLayout(List<PointF> pointList, float padding, float innerRatio, float outRatio, int w, int h, boolean pending_relayout) {
        PointF extraPoint = null;
        List<PointF> pointFList = new ArrayList<>();
        for (PointF pointF : pointList) {
            if (pointF.x != -1.0f) {
                pointFList.add(pointF);
            } else {
                extraPoint = pointF;
            }
        }

        if (extraPoint != null) {
            loadMask(LayoutUtils.getMaskIndex((int) extraPoint.y));
            padding = 0;
        } else {
            loadMask(0);
            outRatio = 1; // 0为非遮罩，外边距设置为1
        }

        if (AppConfig.isSimpleLayout()) {
            padding = 0;
            innerRatio = 0;
            outRatio = 1;
        }

        // padding is a percentage here; the field keeps half of it in pixels, e.g. w 1000, h 800
        // and 5 give (int)(800·5/100)/2 = 20.
        this.padding = (int) (Math.min(w, h) * padding / 100.0F) / 2;

        this.innerWidth = w - 2 * this.padding;
        this.innerHeight = h - 2 * this.padding;
        // The viewport receives the percentage, not the pixel padding stored above.
        this.layout = new PolygonViewPort(pointFList, innerWidth, innerHeight, padding, innerRatio, outRatio, offsetX, offsetY);
        this.layout.setExtraPoint(extraPoint);
        // layoutWidth/Height size the mask layer, and gridWidth/Height size decoding and matrix
        // fitting.
        this.layoutWidth = Math.round(layout.getShapeBounds().width());
        this.layoutHeight = Math.round(layout.getShapeBounds().height());
        this.gridWidth = Math.round(layout.getPathBounds().width());
        this.gridHeight = Math.round(layout.getPathBounds().height());
        this.clipPath = layout.getPath();
        this.pendingRelayout = pending_relayout;
    }

    /**
     * Same steps as createLayout, but it reshapes the existing viewport. It therefore needs
     * createLayout to have run, and any holder of that viewport sees the new shape.
     */
    public void updateLayout(List<PointF> pointList, float padding, float innerRatio, float outRatio, int w, int h, boolean pending_relayout) {
        PointF extraPoint = null;
        List<PointF> pointFList = new ArrayList<>();
        for (PointF pointF : pointList) {
            if (pointF.x != -1.0f) {
                pointFList.add(pointF);
            } else {
                extraPoint = pointF;
            }
        }

        if (extraPoint != null) {
            loadMask(LayoutUtils.getMaskIndex((int) extraPoint.y));
            padding = 0;
        } else {
            loadMask(0);
            outRatio = 1; // 0为非遮罩，外边距设置为1
        }

        if (AppConfig.isSimpleLayout()) {
            padding = 0;
            innerRatio = 0;
            outRatio = 1;
        }

        this.padding = (int) (Math.min(w, h) * padding / 100.0F) / 2;

        this.innerWidth = w - 2 * this.padding;
        this.innerHeight = h - 2 * this.padding;
        this.layout.setShape(pointFList, innerWidth, innerHeight, padding, innerRatio, outRatio, offsetX, offsetY);
        this.layout.setExtraPoint(extraPoint);
        this.layoutWidth = Math.round(layout.getShapeBounds().width());
        this.layoutHeight = Math.round(layout.getShapeBounds().height());
        this.gridWidth = Math.round(layout.getPathBounds().width());
        this.gridHeight = Math.round(layout.getPathBounds().height());
        this.clipPath = layout.getPath();
        this.pendingRelayout = pending_relayout;
    }
}
