/*
 * Turns an image from a URI into a movable sticker whose visible pixels can be painted away or
 * restored with blurred finger strokes. loadSticker and reloadBitmap decode the image, run it
 * through the crop filter and then the GPU filter, record the result's size in
 * mBitmapWidth/mBitmapHeight, rebuild the frame corners and recreate mPathBitmap. redrawPaths
 * repaints that bitmap from the chosen source plus every stroke in mPaths, and it is what
 * drawOnCanvas and drawOnBitmap paint. Touch methods map screen points through the inverse of the
 * flipped item matrix into bitmap space before extending the last stroke. Undo and redo move
 * strokes between mPaths and mRedoPaths. After every transform, updateMatrixPoints copies matrix
 * into points, which feeds hit tests, bounds and the handle rectangles.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.collagemaker.filter.ISCropFilter;
import com.jalralin.collagemaker.filter.ISGPUFilter;
import com.jalralin.collagemaker.filter.NativeBitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.FilterType;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.StickerBitmapLoader;

public class ShapeItem extends TimedItem {

    
    /**
     * Draws mPathBitmap; its alpha is set from mAlpha before each draw.
     */
    private Paint mStickerPaint;
    /**
     * Composites the stroke mask layer onto the sticker with MULTIPLY, so the mask's alpha scales
     * the sticker's alpha.
     */
    private Paint mMultiplyPaint;
    private float mAlpha = 1.0f;
    /**
     * Sticker pixels with all strokes applied, in bitmap space; sized mBitmapWidth x mBitmapHeight
     * and repainted by redrawPaths through mPathCanvas.
     */
    private Bitmap mPathBitmap;
    private Canvas mPathCanvas;
    
    private RectF mLeftRect = new RectF();
    private RectF mTopRect = new RectF();
    private RectF mRightRect = new RectF();
    private RectF mBottomRect = new RectF();
    private RectF mTopLeftRect = new RectF();
    private RectF mTopRightRect = new RectF();
    private RectF mBottomRightRect = new RectF();
    private RectF mBottomLeftRect = new RectF();
    private Matrix mIconMatrix = new Matrix();
    
    /**
     * While fixed, dragging does not change this.scale. In stable mode, drawOnCanvas uses
     * mSavedMatrix instead of the live matrix.
     */
    private boolean mFixed = false;
    /**
     * Snapshot of matrix taken by setFixed(true).
     */
    private Matrix mSavedMatrix = new Matrix();
    
    private boolean mFlipped = false;
    private float mBitmapWidth;
    private float mBitmapHeight;

    private Paint mStrokePaint;
    private Bitmap mTouchBitmap;
    private Bitmap mCornerBitmap;
    
    private boolean mFrozen = false;
    
    /**
     * When set, the next moveTouch starts a fresh stroke, and erasePath stops extending the last
     * one.
     */
    private boolean mPendingAdd;
    private boolean mEraseMode;
    
    /**
     * Vertical lift in pixels applied to touch points, so the stroke is drawn above the finger
     * instead of under it.
     */
    private float mTouchOffset;
    private PointF mTouchPoint;
    
    /**
     * Strokes drawn onto the mask in list order. mRedoPaths holds strokes removed by undoPath,
     * last-undone at the end.
     */
    private List<BlurStrokePath> mPaths = new ArrayList<BlurStrokePath>();
    private List<BlurStrokePath> mRedoPaths = new ArrayList<BlurStrokePath>();

    /**
     * Brush width in on-screen units before dp conversion. startPath divides it by the item's
     * scale so strokes look the same size at any zoom.
     */
    private float mPathWidth;

    private NativeBitmap mBitmapHolder;
    private Uri mStickerUri;
    private ISCropFilter mCropFilter = new ISCropFilter();
    private ISGPUFilter mGpuFilter = new ISGPUFilter();
    /**
     * Chooses whether redrawPaths paints the unfiltered original or the GPU-filtered bitmap under
     * the strokes.
     */
    private boolean mUseOriginal;
    private boolean mCenterMode;
    /**
     * Extra transform folded into matrix elsewhere. saveState removes it again before storing the
     * matrix.
     */
    private Matrix mAdjustMatrix = new Matrix();

    public ShapeItem() {
        super();
        mStickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mMultiplyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mMultiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mStrokePaint.setColor(0xFF349AFF);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(boundWidth);
        mStrokePaint.setAntiAlias(true);
        
        // Default brush width 37.5, half of 75.
        mPathWidth = 75 / 2.0f;
        mTouchOffset = DensityUtils.dpToPx(context, 25);
        
        mCornerBitmap = com.bumptech.glide.load.f.a(context.getResources(), R.drawable
                .a16);
        mTouchBitmap = com.bumptech.glide.load.f.a(context.getResources(), R.drawable.a1x);
    }

    /**
     * Creates mPathBitmap only when f.b rejects the current one; callers therefore run f.d on it
     * first when the size has changed. The size guard is needed because Bitmap.createBitmap throws
     * for a zero or negative width or height. The float sizes are truncated to int. An
     * OutOfMemoryError is only logged, which leaves mPathBitmap unusable, and redrawPaths and the
     * draw methods then paint nothing.
     */
    private void updatePathBitmap() {
        if (mBitmapWidth <= 0 || mBitmapHeight <= 0) {
            return;
        }
        try {
            if (!com.bumptech.glide.load.f.b(mPathBitmap)) {
                mPathBitmap = Bitmap.createBitmap((int)mBitmapWidth, (int)mBitmapHeight, Bitmap.Config.ARGB_8888);
                mPathCanvas = new Canvas(mPathBitmap);
                mPathCanvas.drawBitmap(mBitmapHolder.getFilteredBitmap(), 0, 0, null);
            }
        } catch (OutOfMemoryError e) {
            Logger.debug("CustomStickerItem",
                    "updatePathBitmap createBitmap OOM");
        }
    }

    private void updateMatrixPoints() {
        matrix.mapPoints(points, originalPoints);
    }

    /**
     * Clears the canvas and draws the source bitmap, then opens a white layer and draws strokes
     * into it. An erase stroke (CLEAR) makes the layer transparent, and a paint stroke (DST_ATOP,
     * white) makes it opaque again. When the layer is merged with MULTIPLY, result alpha equals
     * layer alpha times sticker alpha, so the sticker disappears wherever the mask is transparent.
     */
    private void redrawPaths() {
        Bitmap bitmap = mUseOriginal ? mBitmapHolder.getOriginalBitmap() : mBitmapHolder.getFilteredBitmap();
        if (com.bumptech.glide.load.f.b(mPathBitmap)) {
            if (mPathCanvas != null) {
                mPathCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mPathCanvas.drawBitmap(bitmap, 0, 0, null);
                // saveLayer also saves the canvas matrix, so restoreToCount below undoes each
                // stroke's setMatrix and the next redraw starts untransformed.
                int sc = mPathCanvas.saveLayer(0, 0, mBitmapWidth, mBitmapHeight, mMultiplyPaint, Canvas.ALL_SAVE_FLAG);
                mPathCanvas.drawColor(Color.WHITE);
                Canvas canvasPath = mPathCanvas;
                for (StrokePath strokePath : mPaths) {
                    canvasPath.setMatrix(strokePath.matrix);
                    ArrayList<PointF> path = strokePath.points;
                    Paint paint = strokePath.paint;
                    // The path's own stroke leaves flat ends, so filled circles of the stroke's
                    // width are drawn as round caps. The end cap sits at the midpoint of the last
                    // two points, where a smoothed path would end.
                    if (path.size() > 1) {
                        PointF StartPoint = path.get(0);
                        paint.setStyle(Paint.Style.FILL);
                        canvasPath.drawCircle(StartPoint.x, StartPoint.y,
                                paint.getStrokeWidth() / 2, paint);
                        PointF EndPoint = path.get(path.size() - 1);
                        PointF nextToEndPoint = path.get(path.size() - 2);
                        canvasPath.drawCircle((EndPoint.x + nextToEndPoint.x) / 2,
                                (EndPoint.y + nextToEndPoint.y) / 2,
                                paint.getStrokeWidth() / 2, paint);
                        paint.setStyle(Paint.Style.STROKE);
                        canvasPath.drawPath(strokePath, paint);
                    } else if (path.size() == 1) {
                        PointF StartPoint = path.get(0);
                        paint.setStyle(Paint.Style.FILL);
                        canvasPath.drawCircle(StartPoint.x, StartPoint.y,
                                paint.getStrokeWidth() / 2, paint);
                        canvasPath.drawPath(strokePath, paint);
                    }
                }
                mPathCanvas.restoreToCount(sc);
            }
        }
    }

    /**
     * Resets the untransformed frame to the bitmap's size: corners at indices 0-7 clockwise from
     * top-left, centre at 8-9. When an earlier frame existed, matrix is pre-translated by half the
     * size change so the centre stays put. Example: an old 200x100 frame with a new 100x100 bitmap
     * gives preTranslate(50, 0).
     */
    private void updateFrame() {
        float width = originalPoints[2] - originalPoints[0];
        float height = originalPoints[5] - originalPoints[1];
        float bw = mBitmapWidth;
        float bh = mBitmapHeight;
        originalPoints[0] = 0;
        originalPoints[1] = 0;
        originalPoints[2] = originalPoints[0] + bw;
        originalPoints[3] = 0;
        originalPoints[4] = originalPoints[0] + bw;
        originalPoints[5] = originalPoints[1] + bh;
        originalPoints[6] = 0;
        originalPoints[7] = originalPoints[1] + bh;
        originalPoints[8] = originalPoints[0] + bw / 2;
        originalPoints[9] = originalPoints[1] + bh / 2;
        if (width != 0f && height != 0f) {
            matrix.preTranslate((width - bw) / 2, (height - bh) / 2);
        }
        updateMatrixPoints();
    }

    /**
     * The crop runs only on a freshly decoded bitmap (decodeNew). With recreate, the bitmap
     * becomes the holder's origin and is read back from it. The GPU result is stored as the
     * holder's filtered bitmap and returned. With no GPU filter, the cropped or original bitmap is
     * returned as is.
     */
    private Bitmap applyFilters(Bitmap bitmap, boolean recreate, boolean decodeNew) {
        Bitmap src = bitmap;
        if (decodeNew && mCropFilter != null) {
            Bitmap newBitmap = mCropFilter.apply(src);
            LogBuilder.log("mCropFilter=", newBitmap, "CustomStickerItem");
            src = newBitmap;
        }
        if (recreate && com.bumptech.glide.load.f.b(src)) {
            mBitmapHolder.setOriginBitmap(src);
            src = mBitmapHolder.getOriginalBitmap();
        }
        if (mGpuFilter != null) {
            // bitmaps without a config are copied before GPU filtering
            if (com.bumptech.glide.load.f.b(src) && src.getConfig() == null) {
                Bitmap.Config config = src.getConfig();
                if (config == null) {
                    config = Bitmap.Config.RGB_565;
                }
                src = src.copy(config, true);
            }
            Bitmap newBitmap = mGpuFilter.apply(src);
            LogBuilder.log("mGPUFilter=", newBitmap, "CustomStickerItem");
            mBitmapHolder.setFilteredBitmap(newBitmap);
            src = newBitmap;
        }
        return src;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        canvas.save();
        canvas.setDrawFilter(drawFilter);

        // The flip is applied in item space around the bitmap centre (indices 8-9), so flipping
        // mirrors the sticker in place instead of moving it.
        Matrix m = new Matrix(matrix);
        float sx = hFlipped ? -1 : 1;
        float sy = vFlipped ? -1 : 1;
        m.preScale(sx, sy, originalPoints[8], originalPoints[9]);
        //如果设置的稳定模式了，将最后一次合法的矩阵进行给当前帧的矩阵。
        if (!selected || !mFixed) {
            canvas.concat(m);
        } else {
            if (!EditState.isStableMode()) {
                // setMatrix replaces the canvas matrix outright, where concat would combine with
                // it.
                canvas.setMatrix(m);
            } else {
                m.set(mSavedMatrix);
                sx = hFlipped ? -1 : 1;
                sy = vFlipped ? -1 : 1;
                m.preScale(sx, sy, originalPoints[8], originalPoints[9]);
                canvas.concat(m);
            }
        }

        if (com.bumptech.glide.load.f.b(mPathBitmap)) {
            mStickerPaint.setAlpha((int)(mAlpha * 255));
            canvas.drawBitmap(mPathBitmap, 0, 0, mStickerPaint);
        }
        canvas.restore();
    }

    /**
     * The output bitmap may have a different aspect ratio from the layout, so the layout is scaled
     * to cover it and centred, cropping the overflow. Example: layout 1000x500 (ratio 2) and
     * output 3000x2000 (ratio 1.5) take the else branch: scale = 2000/500 = 4, giving a 4000x2000
     * layout with dx = -(4000-3000)/2 = -500.
     */
    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        EventLogger.log("CustomStickerItem/Save");
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Canvas canvas = new Canvas(bitmap);

        Matrix m = new Matrix(matrix);
        float sx = hFlipped ? -1 : 1;
        float sy = vFlipped ? -1 : 1;
        m.preScale(sx, sy, originalPoints[8], originalPoints[9]);

        //根据原来的比例重新计算画布的大小
        float dx = 0;
        float dy = 0;
        float scale;
        float bitmapRatio = (float) layoutWidth / layoutHeight;
        float outputRatio = (float) w / h;
        if (outputRatio > bitmapRatio) {
            scale = w / (float) layoutWidth;
            m.postScale(scale, scale, 0, 0);
            dy = -(w / bitmapRatio - h) / 2;
        } else {
            scale = h / (float) layoutHeight;
            m.postScale(scale, scale, 0, 0);
            dx = -(h * bitmapRatio - w) / 2;
        }
        m.postTranslate(dx, dy);

        canvas.concat(m);
        canvas.setDrawFilter(drawFilter);
        if (com.bumptech.glide.load.f.b(mPathBitmap)) {
            mStickerPaint.setAlpha((int)(mAlpha * 255));
            canvas.drawBitmap(mPathBitmap, 0, 0, mStickerPaint);
        }
    }

    @Override
    public void drawBorder(Canvas canvas) {
      // The border width and corner radius are divided by scale, so after matrix scaling they show
      // at boundWidth on screen. Example: boundWidth 4 with scale 0.5 is drawn as 8 in item space,
      // which appears as 4. This holds only while scale tracks matrix's scale.
      if (selected && !mFixed) {
          canvas.save();
          canvas.setMatrix(matrix);
          canvas.setDrawFilter(drawFilter);
          mStrokePaint.setStrokeWidth((float) (boundWidth / scale));
          RectF outGlintOriginalBounds = new RectF(originalPoints[0], originalPoints[1], originalPoints[4],originalPoints[5]);
          canvas.drawRoundRect(outGlintOriginalBounds, (float) (boundRoundCornerWidth / scale), (float) (boundRoundCornerWidth / scale), mStrokePaint);
          canvas.restore();
      }
    }

    /**
     * mIconMatrix stays at identity in this class, so the icon is centred on mTouchPoint in view
     * coordinates. Nothing is drawn after onTouchUp or erasePath clear mTouchPoint.
     */
    public void drawRotateIcon(Canvas canvas) {
        if (mTouchPoint != null && com.bumptech.glide.load.f.b(mTouchBitmap)) {
            canvas.save();
            canvas.setMatrix(mIconMatrix);
            mStrokePaint.setAlpha(255);
            canvas.drawBitmap(mTouchBitmap,
                    mTouchPoint.x - (mTouchBitmap.getWidth() >> 1),
                    mTouchPoint.y - (mTouchBitmap.getHeight() >> 1),
                    mStrokePaint);
            canvas.restore();
        }
    }

    public boolean isSelectable() {
        return true;
    }

    public void setPathWidth(float width) {
        mPathWidth = width;
    }

    /**
     * Centre of the frame after the item matrix, from index 8-9 of points.
     */
    @Override
    public PointF getRotatePoint() {
        return new PointF(points[8], points[9]);
    }

    @Override
    public float getRotateX() {
        return points[8];
    }
    
    @Override
    public float getRotateY() {
        return points[9];
    }

    /**
     * Re-runs the filter chain. The old filtered bitmap is handed to f.d only when it is a
     * separate object from the original. The image is decoded again when regetBitmap is set or the
     * held original fails f.b, and only then is an orientation rotation set on the crop filter, if
     * it has none yet. The path bitmap is rebuilt and the strokes repainted so they sit on the new
     * pixels.
     */
    public void reloadBitmap(boolean regetBitmap) {
        if (mBitmapHolder != null) {
            if (mBitmapHolder.getFilteredBitmap() != mBitmapHolder.getOriginalBitmap()) {
                Logger.debug("CustomStickerItem", "mBitmap != null recycle");
                com.bumptech.glide.load.f.d(mBitmapHolder.getFilteredBitmap());
            }
        } else {
            mBitmapHolder = new NativeBitmap();
            mBitmapHolder.setNativeEnabled(true);
        }
        boolean decodeNewBitmap = false;
        Bitmap bitmap = mBitmapHolder.getOriginalBitmap();
        if (regetBitmap || !com.bumptech.glide.load.f.b(bitmap)) {
            decodeNewBitmap = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmap = StickerBitmapLoader.decodeSampledBitmap(context, options, mStickerUri);
        }
        if (com.bumptech.glide.load.f.b(bitmap)) {
            if (decodeNewBitmap) {
                if (!mCropFilter.isMatrixSet()) {
                    // The int from f.a is used as a rotation in degrees around the layout centre.
                    int orientation = com.bumptech.glide.load.f.a(context, mStickerUri);
                    Matrix orientationMatrix = new Matrix();
                    orientationMatrix.postRotate(orientation, layoutWidth / 2.0f,
                            layoutHeight / 2.0f);
                    mCropFilter.setMatrix(orientationMatrix);
                }
            }
            Bitmap newBitmap = applyFilters(bitmap, regetBitmap, decodeNewBitmap);
            if (com.bumptech.glide.load.f.b(newBitmap)) {
                mBitmapWidth = newBitmap.getWidth();
                mBitmapHeight = newBitmap.getHeight();
                updateFrame();
            }
            com.bumptech.glide.load.f.d(mPathBitmap);
            updatePathBitmap();
            redrawPaths();
        } else {
            Logger.debug("CustomStickerItem", "reLoad Effect Texture Failed!");
        }
    }

    /**
     * Fixing snapshots the current matrix, which stable-mode drawing then keeps using while the
     * item stays selected.
     */
    public void setFixed(boolean fixed) {
        mFixed = fixed;
        if (mFixed) {
            mSavedMatrix.set(matrix);
        }
    }

    public boolean isFixed() {
        return mFixed;
    }

    public void setEraseMode(boolean erase) {
        mEraseMode = erase;
    }

    /** The next loadSticker places the sticker at the centre of the layout. */
    public void updateMatrixForCanvas() {
        mCenterMode = true;
    }

    public void setPendingAdd(boolean add) {
        mPendingAdd = add;
    }

    /**
     * The change shows at once, because the mask is repainted over the newly chosen source.
     */
    public void setUseOriginal(boolean original) {
        mUseOriginal = original;
        redrawPaths();
    }

    /**
     * An axis-aligned box around the mapped centre. Its width comes from the top edge's x span and
     * its height from the right edge's y span. Example: an unrotated 200x100 frame centred at
     * (300,300) gives (200,250)-(400,350).
     */
    @Override
    public RectF getBounds() {
        float x = points[8];
        float y = points[9];
        float width = Math.abs(points[2] - points[0]);
        float height = Math.abs(points[5] - points[3]);
        return new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
    }

    /**
     * The adjustment is inverted and post-concatenated so the stored matrix is free of it. The
     * adjustment is then reset so a second save does not remove it twice. The matrix is stored as
     * Arrays.toString text, which restoreState turns back into floats with
     * DensityUtils.parseFloatArray.
     */
    @Override
    public void saveState() {
        if (mAdjustMatrix != null && !mAdjustMatrix.isIdentity() && matrix != null) {
            Matrix invertMatrix = new Matrix();
            Logger.debug("CustomStickerItem", "mAdjustMatrix.invert result=" + mAdjustMatrix.invert(invertMatrix));
            matrix.postConcat(invertMatrix);
            updateMatrixPoints();
            mAdjustMatrix.reset();
        }
        super.saveState();
        if (mStickerUri != null) {
            state.putString("StickerPath", mStickerUri.toString());
        }
        float[] values = new float[9];
        matrix.getValues(values);
        state.putString("matrix", Arrays.toString(values));
    }

    /**
     * The sticker URI is kept only if the stored path is non-empty; otherwise the current
     * mStickerUri stays.
     */
    @Override
    public void restoreState() {
        super.restoreState();
        matrix.setValues(DensityUtils.parseFloatArray(state.getString("matrix")));
        String stickerPath = state.getString("StickerPath");
        if (!TextUtils.isEmpty(stickerPath)) {
            mStickerUri = Uri.parse(stickerPath);
        }
    }
    
    /**
     * Mutates the caller's PointF by lifting it mTouchOffset pixels, and keeps it as mTouchPoint
     * for drawRotateIcon. The inverse of the flipped matrix takes the screen point into bitmap
     * space, matching the per-stroke drawing in redrawPaths. If no stroke exists yet, one is
     * started even without mPendingAdd.
     */
    public synchronized void moveTouch(PointF point) {
        point.offset(0, -mTouchOffset);
        mTouchPoint = point;
        
        Matrix m = new Matrix(matrix);
        float sx = hFlipped ? -1 : 1;
        float sy = vFlipped ? -1 : 1;
        m.preScale(sx, sy, originalPoints[8], originalPoints[9]);
        Matrix invertMatrix = new Matrix();
        m.invert(invertMatrix);
        
        float[] newPoint = new float[] {
                point.x, point.y
        };
        invertMatrix.mapPoints(newPoint);
        
        // A pending add forces a new stroke, so this point starts a separate path.
        // startPath lifts y by mTouchOffset itself, and the point is already lifted, so the offset
        // is added back here.
        if (mPendingAdd) {
            startPath(newPoint[0], newPoint[1] + mTouchOffset);
            mPendingAdd = false;
        }
        if (getLastPath() != null) {
            getLastPath().addPoint(new PointF(newPoint[0], newPoint[1]));
        } else {
            startPath(newPoint[0], newPoint[1] + mTouchOffset);
        }
        // Every move repaints the whole mask, so the cost grows with the number of strokes and
        // points.
        redrawPaths();
    }
    
    /** Ends the current stroke at the given point and hides the touch icon. */
    public synchronized void onTouchUp(PointF point) {
        moveTouch(point);
        mTouchPoint = null;
    }

    public Bitmap getSourceBitmap() {
        return mBitmapHolder != null ? mBitmapHolder.getOriginalBitmap() : null;
    }

    /**
     * Alpha is expected in 0..1 and truncated to 0..255. Example: 0.5 gives 127.
     */
    public void setAlpha(float alpha) {
        mAlpha = alpha;
        if (mStickerPaint != null) {
            mStickerPaint.setAlpha((int)(mAlpha * 255));
        }
    }

    /**
     * Width in bitmap space is mPathWidth divided by the item's scale times what f.a returns for
     * mAdjustMatrix. Example: 37.5 at scale 0.5 with a factor of 1 gives 75, which is then
     * converted from dp to pixels. The blur radius reuses the unconverted value, so it is in dp
     * units. BlurMaskFilter rejects a radius that is not positive.
     */
    public void startPath(float x, float y) {
        y -= mTouchOffset;
        BlurStrokePath newPath = new BlurStrokePath(context);
        newPath.moveTo(x, y);
        if (mEraseMode) {
            newPath.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            newPath.paint.setColor(Color.TRANSPARENT);
        } else {
            newPath.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
            newPath.paint.setColor(Color.WHITE);
        }
        newPath.strokeWidth = (float) (mPathWidth / (scale * com.bumptech.glide.load.f.a(mAdjustMatrix)));
        newPath.paint.setStrokeWidth(
                DensityUtils.dpToPx(newPath.context, newPath.strokeWidth));
        newPath.paint.setMaskFilter(
                new BlurMaskFilter(newPath.strokeWidth, BlurMaskFilter.Blur.NORMAL));
        mPaths.add(newPath);
    }
    
    public boolean isFrozen() {
        return mFrozen;
    }
    
    /**
     * Returns null when no stroke exists.
     */
    public BlurStrokePath getLastPath() {
        BlurStrokePath lastPath = null;
        if (mPaths.size() > 0) {
            lastPath = mPaths.get(mPaths.size() - 1);
        }
        return lastPath;
    }
    
    /**
     * Restores the most recently undone stroke and returns how many redo steps remain. When
     * nothing is left to redo, it only repaints and returns 0.
     */
    public int redoPath() {
        if (mRedoPaths != null && mRedoPaths.size() > 0) {
            BlurStrokePath redoPath = mRedoPaths.remove(mRedoPaths.size() - 1);
            mPaths.add(redoPath);
        }
        redrawPaths();
        return mRedoPaths.size();
    }
    
    /**
     * mRedoPaths is kept, so cleared strokes that were undone earlier can still be redone.
     */
    public void clearPaths() {
        mPaths.clear();
        redrawPaths();
    }

    /**
     * Returns the number of strokes left, or -1 when there was nothing to undo. 0 means the last
     * stroke was just undone.
     */
    public int undoPath() {
        if (mPaths != null && mPaths.size() > 0) {
            BlurStrokePath lastPath = mPaths.remove(mPaths.size() - 1);
            if (mRedoPaths != null) {
                mRedoPaths.add(lastPath);
            }
            redrawPaths();
            return mPaths.size();
        }
        return -1;
    }
    
    /**
     * Strokes waiting in the redo list count as well, so this stays true after undoing everything.
     */
    public boolean hasPaths() {
        return (mPaths != null && mPaths.size() > 0 ) ||
                (mRedoPaths != null && mRedoPaths.size() > 0);
    }
    
    public boolean isFlipped() {
        return mFlipped;
    }
    
    public Uri getStickerUri() {
        return mStickerUri;
    }
    
    public ISGPUFilter getGpuFilter() {
        return mGpuFilter;
    }
    
    public float getPathWidth() {
        return mPathWidth;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public ISCropFilter getCropFilter() {
        return mCropFilter;
    }

    public Matrix getAdjustMatrix() {
        return mAdjustMatrix;
    }
    
    /**
     * Decodes at full resolution (inSampleSize 1) into a new holder and lays the sticker out from
     * scratch. Its longest side becomes 35% of the layout width. Example: layoutWidth 1000 and a
     * 2000x1000 image give scale 0.175, shown as 350x175. Returns false when decoding or filtering
     * yields a bitmap that fails f.b. The strokes are repainted either way.
     */
    public boolean loadSticker(Uri sticker) {
        boolean result = false;
        boundPadding = 0;
        if (mBitmapHolder != null) {
            Logger.debug("CustomStickerItem", "mBitmap != null recycle");
            mBitmapHolder.recycle();
        }
        mBitmapHolder = new NativeBitmap();
        mBitmapHolder.setNativeEnabled(true);
        mStickerUri = sticker;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = StickerBitmapLoader.decodeSampledBitmap(context, options, sticker);
        if (com.bumptech.glide.load.f.b(bitmap)) {
            if (!mCropFilter.isMatrixSet()) {
                int orientation = com.bumptech.glide.load.f.a(context, mStickerUri);
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation, layoutWidth / 2.0f,
                        layoutHeight / 2.0f);
                mCropFilter.setMatrix(matrix);
            }
            Bitmap newBitmap = applyFilters(bitmap, true, true);
            if (com.bumptech.glide.load.f.b(newBitmap)) {
                scale = 0.35d * layoutWidth / Math.max(newBitmap.getWidth(), newBitmap.getHeight());
                mBitmapWidth = newBitmap.getWidth();
                mBitmapHeight = newBitmap.getHeight();
                // boundPadding was zeroed above, so this stays 0.
                boundPadding = (int) (boundPadding / scale);
                matrix.reset();
                int x = 0;
                int y = (int) Math.abs(layoutWidth - mBitmapWidth *
                        scale);
                // y here is the horizontal gap left beside the scaled sticker (650 in the example
                // above); f.a combines it with 0 to get the x offset.
                x = com.bumptech.glide.load.f.a(x, y);
                matrix.postScale((float) scale, (float) scale);
                // Centre mode centres the sticker in the layout. Example: a 1000x800 layout with a
                // 350x175 sticker gives a translation of (325, 312.5). Otherwise the sticker's
                // vertical centre sits at a quarter of the layout height: 200 - 87.5 = 112.5.
                if (mCenterMode) {
                    matrix.postTranslate(
                            (float) (layoutWidth / 2 - mBitmapWidth *
                                    scale / 2),
                            (float) (layoutHeight / 2 - mBitmapHeight *
                                    scale / 2));
                } else {
                    matrix.postTranslate(x,
                            (float) (layoutHeight / 4 - mBitmapHeight *
                                    scale / 2));
                }
                updateFrame();
                com.bumptech.glide.load.f.d(mPathBitmap);
                updatePathBitmap();
                result = true;
            }
        } else {
            Logger.debug("CustomStickerItem", "Load Effect Texture Failed!");
        }
        redrawPaths();
        return result;
    }

    /**
     * Uses the same ray-casting test as containsPoint on the lifted point, so only touches over
     * the sticker's mapped quad extend the current stroke. This method never starts a stroke, so
     * one must already exist via startPath. A stroke still empty afterwards is dropped so it does
     * not linger in mPaths.
     */
    public synchronized void erasePath(PointF eventPoint) {
        eventPoint.offset(0, -mTouchOffset);
        mTouchPoint = null;
        
        int i, j;
        boolean isIn = false;
        float x = eventPoint.x;
        float y = eventPoint.y;
        BlurStrokePath lastPath = getLastPath();
        
        float[] tempPoints = new float[8];
        System.arraycopy(points, 0, tempPoints, 0, 8);
        for (i = 0; i < tempPoints.length - 1; i += 2) {
            j = i + 2 > tempPoints.length - 2 ? 0 : i + 2;
            float px, py, tx, ty;
            px = tempPoints[i];
            py = tempPoints[i + 1];
            tx = tempPoints[j];
            ty = tempPoints[j + 1];
            if (px == x && py == y || tx == x && ty == y) {
                isIn = true;
                break; // 在顶点上，也算在内
            }
            // Since one endpoint is below y and the other at or above it, py != ty and the
            // division is defined.
            if (py < y && ty >= y || py >= y && ty < y) {
                float tempX = px + (tx - px) * (y - py) / (ty - py);
                if (tempX == x) {
                    isIn = true;
                    break; // 在线上，也算在内
                } else if (tempX > x) {
                    isIn = !isIn;
                }
            }
        }
        if (isIn) {
            if (!mPendingAdd && lastPath != null && lastPath.points.size() > 0) {
                
                Matrix m = new Matrix(matrix);
                float sx = hFlipped ? -1 : 1;
                float sy = vFlipped ? -1 : 1;
                m.preScale(sx, sy, originalPoints[8], originalPoints[9]);
                Matrix invertMatrix = new Matrix();
                m.invert(invertMatrix);
                float[] newPoint = new float[] {
                        eventPoint.x, eventPoint.y
                };
                invertMatrix.mapPoints(newPoint);
                
                lastPath.addPoint(new PointF(newPoint[0], newPoint[1]));
            }
            redrawPaths();
        }
        if (lastPath != null && lastPath.points.size() == 0) {
            mPaths.remove(lastPath);
        }
    }

    /**
     * The class-wide lock guards the shared list of sticker items. The decoded image is evicted
     * from the loader cache only when no other item uses the same URI string. Both this item's
     * mStickerUri and that of every other listed item must be non-null, because toString is called
     * on them.
     */
    @Override
    public void updateItem() {
        synchronized (ShapeItem.class) {
            com.bumptech.glide.load.f.d(mPathBitmap);
            if (mBitmapHolder != null) {
                mBitmapHolder.recycle();
            }
            List<ShapeItem> items = ItemHolder.getInstance().customStickerItems;
            boolean exist = false;
            for (final ShapeItem item : items) {
                if (item != this) {
                    if (TextUtils.equals(mStickerUri.toString(),
                            item.mStickerUri.toString())) {
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist) {
                StickerBitmapLoader.removeFromCache(mStickerUri.toString());
            }
        }
    }

    /**
     * Transforms are post-applied, that is in view coordinates. points is refreshed so hit tests
     * and handles follow.
     */
    @Override
    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        updateMatrixPoints();
    }

    @Override
    public void rotateAround(float angle, float cx, float cy) {
        matrix.postRotate(angle, cx, cy);
        updateMatrixPoints();
    }

    /**
     * The matrix is scaled even while fixed, but the tracked scale only accumulates when not
     * fixed. Example: from 0.5, scale(2, ...) gives 1.0. That tracked value drives border width
     * and brush width.
     */
    public void scale(float scale, float cx, float cy) {
        if (!mFixed) {
            this.scale *= scale;
        }
        matrix.postScale(scale, scale, cx, cy);
        updateMatrixPoints();
    }

    /**
     * Ray-casting over the four mapped corners: each edge, with the last wrapping to the first,
     * that straddles the horizontal line through y at an x to the right flips the result. Points
     * on a vertex or edge count as inside. Example: square (0,0)-(100,100) with test point
     * (50,50): only the right edge crosses at x=100 > 50, so the result is inside.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        int i, j;
        boolean isIn = false;
        float[] tempPoints = new float[8];
        System.arraycopy(points, 0, tempPoints, 0, 8);
        for (i = 0; i < tempPoints.length - 1; i += 2) {
            j = i + 2 > tempPoints.length - 2 ? 0 : i + 2;
            float px, py, tx, ty;
            px = tempPoints[i];
            py = tempPoints[i + 1];
            tx = tempPoints[j];
            ty = tempPoints[j + 1];
            if (px == x && py == y || tx == x && ty == y) {
                return true;
            }
            if (py < y && ty >= y || py >= y && ty < y) {
                float tempX = px + (tx - px) * (y - py) / (ty - py);
                if (tempX == x) {
                    return true;
                } else if (tempX > x) {
                    isIn = !isIn;
                }
            }
        }
        return isIn;
    }

    /**
     * Takes effect on the next decode, since applyFilters crops only freshly decoded bitmaps.
     */
    public void setCropFilter(ISCropFilter cropFilter) {
        mCropFilter = cropFilter;
    }

    /**
     * Reloads without re-decoding when the held original passes f.b, so only the GPU filter is
     * re-run and the strokes are repainted on top.
     */
    public void setFilter(byte mode, FilterType filterType) {
        mGpuFilter.setGroup(mode);
        mGpuFilter.setFilterType(filterType);
        reloadBitmap(false);
    }

    /**
     * Each handle getter centres a box the size of mCornerBitmap on a mapped corner or edge
     * midpoint. It reuses one RectF per handle, so a returned rect is overwritten by the next
     * call. This one uses the left edge, between bottom-left (6,7) and top-left (0,1).
     */
    public RectF getLeftRect() {
        float left = (points[6] + points[0]) / 2 - mCornerBitmap.getWidth() / 2.0f;
        float top = (points[7] + points[1]) / 2 -  mCornerBitmap.getHeight() / 2.0f;
        mLeftRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mLeftRect;
    }
    
    public RectF getBottomLeftRect() {
        float left = points[6] - mCornerBitmap.getWidth() / 2.0f;
        float top = points[7] - mCornerBitmap.getHeight() / 2.0f;
        mBottomLeftRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mBottomLeftRect;
    }

    public RectF getTopLeftRect() {
        float left = points[0] - mCornerBitmap.getWidth() / 2.0f;
        float top = points[1] - mCornerBitmap.getHeight() / 2.0f;
        mTopLeftRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mTopLeftRect;
    }
    
    public RectF getBottomRightRect() {
        float left = points[4] - mCornerBitmap.getWidth() / 2.0f;
        float top = points[5] - mCornerBitmap.getHeight() / 2.0f;
        mBottomRightRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mBottomRightRect;
    }
    
    public RectF getTopRightRect() {
        float left = points[2] - mCornerBitmap.getWidth() / 2.0f;
        float top = points[3] - mCornerBitmap.getHeight() / 2.0f;
        mTopRightRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mTopRightRect;
    }
    
    /**
     * Top edge midpoint, between top-left (0,1) and top-right (2,3).
     */
    public RectF getTopRect() {
        float left = (points[0] + points[2]) / 2 - mCornerBitmap.getWidth() / 2.0f;
        float top = (points[1] + points[3]) / 2 - mCornerBitmap.getHeight() / 2.0f;
        mTopRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mTopRect;
    }
    
    /**
     * Bottom edge midpoint, between bottom-left (6,7) and bottom-right (4,5).
     */
    public RectF getBottomRect() {
        float left = (points[6] + points[4]) / 2 - mCornerBitmap.getWidth() / 2.0f;
        float top = (points[7] + points[5]) / 2 - mCornerBitmap.getHeight() / 2.0f;
        mBottomRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mBottomRect;
    }
    
    /**
     * Right edge midpoint, between top-right (2,3) and bottom-right (4,5).
     */
    public RectF getRightRect() {
        float left = (points[2] + points[4]) / 2 - mCornerBitmap.getWidth() / 2.0f;
        float top = (points[3] + points[5]) / 2 - mCornerBitmap.getHeight() / 2.0f;
        mRightRect.set(left, top, mCornerBitmap.getWidth() + left, mCornerBitmap.getHeight() + top);
        return mRightRect;
    }
}
