/*
 * Builds a drag preview of a GridImageItem: copyOf copies its matrix, point arrays, layout, clip
 * path and sizes, then shifts the copy's matrix toward the source's bounds centre. The copy draws
 * its filtered bitmap blurred at partial alpha, clipped to a rectangle taken from the layout's
 * shape bounds. translate moves the matrix, mapped points, clip path and clip rectangle together.
 * containsPoint always returns false, so the copy never reports a hit.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import unnamed.CommonUtils;
import unnamed.Logger;

public class TranslucentImageItem extends GridImageItem {

    /**
     * Starts as the source layout's shape bounds; translate moves it, getBounds2 returns it and
     * drawing is clipped to it.
     */
    private final RectF clipBounds = new RectF();

    /**
     * Blur radius 10 with NORMAL style, applied to the bitmap at draw time.
     */
    private BlurMaskFilter blurFilter = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);

    /**
     * Returns null for a null source.
     */
    public static TranslucentImageItem copyOf(GridImageItem gridImageItem) {
        if (null == gridImageItem) {
            Logger.debug("TranslucentImageItem", "gridImageItem is null, and return");
            return null;
        }
        TranslucentImageItem translucentImageItem = new TranslucentImageItem();

        // A new Matrix, so the later postTranslate and translate calls leave the source untouched.
        translucentImageItem.matrix = new Matrix(gridImageItem.matrix);
        translucentImageItem.scale = gridImageItem.scale;
        translucentImageItem.degree = gridImageItem.degree;
        translucentImageItem.layoutWidth = gridImageItem.layoutWidth;
        translucentImageItem.layoutHeight = gridImageItem.layoutHeight;
        translucentImageItem.selected = gridImageItem.selected;
        translucentImageItem.editable = gridImageItem.editable;

        // The arrays are copied so mapPoints in translate writes into the copy's own arrays.
        float[] originalCopy = null;
        float[] originalSource = gridImageItem.originalPoints;
        if (originalSource != null) {
            originalCopy = new float[originalSource.length];
            System.arraycopy(originalSource, 0, originalCopy, 0, originalCopy.length);
        }
        translucentImageItem.originalPoints = originalCopy;

        float[] pointsCopy = null;
        float[] pointsSource = gridImageItem.points;
        if (pointsSource != null) {
            pointsCopy = new float[pointsSource.length];
            System.arraycopy(pointsSource, 0, pointsCopy, 0, pointsCopy.length);
        }

        translucentImageItem.points = pointsCopy;
        translucentImageItem.imageUri = gridImageItem.imageUri;
        translucentImageItem.imageHeight = gridImageItem.imageHeight;
        translucentImageItem.imageWidth = gridImageItem.imageWidth;

        // Origin and filtered are both set to the source's filtered bitmap, so the copy starts
        // from the filtered result.
        translucentImageItem.filterChain.setOriginBitmap(gridImageItem.getFilteredBitmap());
        translucentImageItem.filterChain.setFilteredBitmap(gridImageItem.getFilteredBitmap());

        // clone returns a new PolygonViewPort, so changes to this layout do not reach the source.
        translucentImageItem.layout = (PolygonViewPort) gridImageItem.layout.clone();
        translucentImageItem.clipPath = new Path(gridImageItem.clipPath);

        translucentImageItem.clipBounds.set(gridImageItem.layout.getShapeBounds());

        translucentImageItem.index = gridImageItem.index;
        translucentImageItem.selected2 = false;
        translucentImageItem.pendingRelayout = gridImageItem.pendingRelayout;
        translucentImageItem.offsetX = gridImageItem.offsetX;
        translucentImageItem.offsetY = gridImageItem.offsetY;
        translucentImageItem.innerWidth = gridImageItem.innerWidth;
        translucentImageItem.innerHeight = gridImageItem.innerHeight;
        translucentImageItem.gridWidth = gridImageItem.gridWidth;
        translucentImageItem.gridHeight = gridImageItem.gridHeight;

        RectF bounds2 = gridImageItem.getBounds2();
        float[] offset = null;
        if (bounds2 != null) {
            // Example: a bounds centre of (150, 80), with getRotateX() 100 and getRotateY() 60,
            // shifts the copy's matrix by (50, 20).
            offset = new float[]{bounds2.centerX() - gridImageItem.getRotateX(),
                    bounds2.centerY() - gridImageItem.getRotateY()};
        }
        // Only the matrix is shifted here; points, clipPath and clipBounds keep the source's
        // positions.
        translucentImageItem.matrix.postTranslate(offset[0], offset[1]);
        return translucentImageItem;
    }

    @Override
    protected Path getInsetPath() {
        // Returns the copied clip path with no inset applied.
        return clipPath;
    }

    @Nullable
    @Override
    public RectF getBounds2() {
        // Returns the live rectangle, so changes a caller makes show up in the next draw.
        return clipBounds;
    }

    @Override
    public void translate(float dx, float dy) {
        // The matrix is updated first, so mapPoints recomputes points from originalPoints using
        // the moved matrix.
        matrix.postTranslate(dx, dy);
        matrix.mapPoints(points, originalPoints);
        this.clipPath.offset(dx, dy);
        this.clipBounds.offset(dx, dy);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        // The copy never claims a touch point.
        return false;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // Locks on the GridImageItem class object, shared with any other code that uses the same
        // lock.
        synchronized (GridImageItem.class) {
            // Returns without drawing when this check on the filtered bitmap fails.
            if (!com.bumptech.glide.load.f.b(this.filterChain.getFilteredBitmap())) {
                return;
            }

            // When positionMode is 7, the canvas is first filled with color 0.
            if (this.positionMode == 7) {
                canvas.drawColor(0);
            }

            // save and restore keep the clip from leaking into later drawing; restore sits outside
            // the try, so it still runs after a caught exception.
            canvas.save();
            canvas.clipRect(this.clipBounds);
            try {
                // 191 out of 255 is about 75% opacity; the alpha and mask filter stay set on paint
                // after this draw.
                paint.setAlpha(191);
                paint.setMaskFilter(blurFilter);
                canvas.drawBitmap(this.filterChain.getFilteredBitmap(), this.matrix, paint);
            } catch (Exception exception) {
                CommonUtils.reportCrash(exception);
            }
            canvas.restore();
        }
    }
}
