/*
 * Places a photo inside one polygon cell of a collage. initShape builds the GlViewPort from the
 * cell points and sets the item, box and bounds sizes that the other methods read, so it must run
 * before drawing or loading. The target width and height are passed into it, so they are set
 * beforehand. loadFromUri takes the bitmap from the BatchPhotosManager memory cache and builds
 * transformMatrix through updateMatrix and the inherited layout. drawImage paints that cached
 * bitmap clipped to the shape, and loadFilteredBitmap followed by renderToBitmap produces the
 * export.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;

import java.security.InvalidParameterException;
import java.util.List;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppState;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.Logger;
import unnamed.PolygonPath;

public class GlImageItem extends ImageItem {

    private GlViewPort shape;
    private int targetHeight;
    private int targetWidth;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float borderWidth;
    private int boundsWidth;
    private int boundsHeight;
    /**
     * Rounded size of the shape's polygon bounds, which is the box that updateMatrix fits the
     * bitmap into.
     */
    private int boxWidth;
    private int boxHeight;

    public GlImageItem() {
        borderWidth = DensityUtils.dpToPx(context, 2.0f);
    }

    public void drawImage(Canvas canvas) {
        synchronized (GlImageItem.class) {
            final Bitmap bitmap = BatchPhotosManager.getInstance().getBitmapFromMemCache(imageUri);
            if (!f.b(bitmap)) {
                return;
            }

            if (fillMode == 7) {
                canvas.drawColor(Color.TRANSPARENT);
            }

            canvas.save();
            final Path path = shape.getPath();
            // A shape without a path draws unclipped. save and restore keep the clip from
            // affecting later drawing on the same canvas.
            if (path != null) {
                canvas.clipPath(path);
            }

            try {
                canvas.drawBitmap(bitmap, transformMatrix, paint);
            } catch (Exception e) {
                CommonUtils.reportCrash(e);
            }
            canvas.restore();
        }
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    @Override
    public int loadFilteredBitmap(int maxWidth, int maxHeight) {
        // Load filtered bitmap
        int error = super.loadFilteredBitmap(maxWidth, maxHeight);
        if (error == 0) {
            // Check invalid matrix
            boolean validMatrix = false;
            // The matrix counts as valid only when it is not identity and all nine values are
            // finite. An item never laid out, or one holding NaN or infinite entries, is rebuilt
            // from the filtered bitmap's size and the exif rotation read through f.a.
            if (transformMatrix != null && !transformMatrix.isIdentity()) {
                final float[] matrixValues = new float[9];
                transformMatrix.getValues(matrixValues);
                validMatrix = true;
                for (float v : matrixValues) {
                    if (Float.isNaN(v) || Float.isInfinite(v)) {
                        validMatrix = false;
                        break;
                    }
                }
            }

            if (!validMatrix) {
                bitmapHeight = filteredBitmap.getHeight();
                bitmapWidth = filteredBitmap.getWidth();
                exifRotation = f.a(context, imageUri);
                updateMatrix();
            }
        }
        return error;
    }

    @Override
    protected boolean needsRescale() {
        // Only considered when the target size equals the box size, and never for fill modes 7 and
        // 2.
        if (targetWidth == boxWidth && targetHeight == boxHeight) {
            final Bitmap bitmap = BatchPhotosManager.getInstance().getBitmapFromMemCache(imageUri);
            // Example: an item bitmap of 400×300 with a cached bitmap of 300×400 has opposite
            // orientations and returns true. A square on either side never counts.
            if (bitmap != null && bitmapWidth != 0 && bitmapHeight != 0 && fillMode != 7 && fillMode != 2) {
                // Orientation of the cached bitmap differs from the item's bitmap
                return (bitmapWidth > bitmapHeight && bitmap.getWidth() < bitmap.getHeight())
                        || (bitmapWidth < bitmapHeight && bitmap.getWidth() > bitmap.getHeight());
            }
        }
        return false;
    }

    @Override
    public void updateMatrix() {
        // For a quarter turn the bitmap's width and height are swapped before fitting into the
        // box. The final translation then moves the laid-out box from the origin to the top-left
        // of the polygon bounds.
        if (isRotated90()) {
            layout(boxWidth, boxHeight, bitmapHeight, bitmapWidth);
        } else {
            layout(boxWidth, boxHeight, bitmapWidth, bitmapHeight);
        }
        // Post transform of the shape
        transformMatrix.postTranslate(shape.getPolygonBounds().left, shape.getPolygonBounds().top);
    }

    @Override
    protected int getMaxSize(int viewWidth, int viewHeight) {
        // A view matching the box asks for bounds fitted to the target size; any other view asks
        // for bounds scaled to it. The longer rounded side is returned, so 640.4×480.6 gives 640.
        if (viewWidth == boxWidth && viewHeight == boxHeight) {
            RectF targetRect = shape.getFitBounds(targetWidth, targetHeight);
            return Math.max(Math.round(targetRect.width()), Math.round(targetRect.height()));
        } else {
            RectF targetRect = shape.getScaledBounds(viewWidth, viewHeight);
            return Math.max(Math.round(targetRect.width()), Math.round(targetRect.height()));
        }
    }

    /**
     * Does the same bookkeeping as initShape but reuses the existing GlViewPort, so initShape must
     * already have run.
     */
    public void updateShape(List<PointF> points, float ratio, float wBoundsProportion, int minWidth, int minHeight) {
        boundsWidth = minWidth;
        boundsHeight = minHeight;
        shape.setPoints(points, minWidth, minHeight, ratio, wBoundsProportion, targetWidth, targetHeight);
        width = Math.round(shape.getBounds().width());
        height = Math.round(shape.getBounds().height());
        boxWidth = Math.round(shape.getPolygonBounds().width());
        boxHeight = Math.round(shape.getPolygonBounds().height());
    }

    public void initShape(List<PointF> points, float previewRatio, float wBoundsProportion, int minWidth, int minHeight) {
        boundsWidth = minWidth;
        boundsHeight = minHeight;
        shape = new GlViewPort(points, minWidth, minHeight, previewRatio, wBoundsProportion, targetWidth, targetHeight);
        width = Math.round(shape.getBounds().width());
        height = Math.round(shape.getBounds().height());
        boxWidth = Math.round(shape.getPolygonBounds().width());
        boxHeight = Math.round(shape.getPolygonBounds().height());
    }

    @Override
    protected boolean loadFromUri(Uri imageUri) {
        final int bw = boxWidth;
        final int bh = boxHeight;

        // The exif rotation and the bounds-only call use the argument, while the cached bitmap is
        // looked up by the imageUri field. loadItem passes the field, so the two agree there.
        exifRotation = f.a(context, imageUri);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        f.b(context, imageUri, options);
        imageHeight = options.outHeight;
        imageWidth = options.outWidth;
        Logger.debug("GlImageItem", "imageUri=" + imageUri.toString());
        Logger.debug("GlImageItem", "orgImageHeight=" + imageHeight + ", mOrgImageWidth=" + imageWidth);

        boolean status = false;
        if (imageWidth >= 0 && imageHeight >= 0) {
            int originalSize = getMaxSize(bw, bh);

            options.inSampleSize = f.a(originalSize, originalSize, imageWidth, imageHeight);
            options.inJustDecodeBounds = false;

            Bitmap bitmap = BatchPhotosManager.getInstance().getBitmapFromMemCache(this.imageUri);
            // Success depends only on the memory cache. The computed inSampleSize is recorded in
            // sampleSize, but options is not used for another decode here.
            if (f.b(bitmap)) {
                status = true;
                sampleSize = options.inSampleSize;
                if (needsRescale()) {
                    fillMode = 1;
                }

                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();

                int maxWidth = bitmapWidth > 0 && bitmapHeight > 0 ? Math.max(bitmapWidth, bitmapHeight) : 0;
                int minWidth = bitmapWidth > 0 && bitmapHeight > 0 ? Math.min(bitmapWidth, bitmapHeight) : 0;

                final int mWidth = bitmapWidth;
                final int mHeight = bitmapHeight;
                // Corners and centre of the bitmap for mapPoints: an 800×600 bitmap gives (0,0),
                // (800,0), (800,600), (0,600) and centre (400,300). The centre uses integer
                // division, so odd sizes round down.
                srcPoints[0] = 0;
                srcPoints[1] = 0;
                srcPoints[2] = mWidth;
                srcPoints[3] = 0;
                srcPoints[4] = mWidth;
                srcPoints[5] = mHeight;
                srcPoints[6] = 0;
                srcPoints[7] = mHeight;
                srcPoints[8] = mWidth / 2;
                srcPoints[9] = mHeight / 2;
                float fitScale = Math.min(bw * 1.0f / mWidth, bh * 1.0f / mHeight);
                updateMatrix();

                transformMatrix.mapPoints(dstPoints, srcPoints);
            }
        } else {
            AppState.lastError.set(772);
        }

        // Start enlarged effect
        float targetSize = Math.max(boxWidth, boxHeight);
        float itemSize = Math.max(width, height);
        float scaleFactor = itemSize / targetSize;
        // Runs only after a successful load, when the item's longer side is shorter than the box's
        // and both cell bounds are below the target size. Example: box 500×400 and item 450×300
        // give scaleFactor 0.9.
        if (status && Float.compare(scaleFactor, 1.0f) < 0 && boundsHeight < targetHeight && boundsWidth < targetWidth) {
            double fitScale = Math.min(shape.getBounds().width() * 1.0 / bitmapWidth * 1.0, shape.getBounds().height() * 1.0f / bitmapHeight * 1.0f);

            // Enlarge bitmap size
            transformMatrix.postScale(scaleFactor, scaleFactor, 0f, 0f);
            transformMatrix.mapPoints(dstPoints, srcPoints);
            // Calculate the center of two rect
            float fx = shape.getBounds().left + Math.round(shape.getBounds().width()) / 2f;
            float fy = shape.getBounds().top + Math.round(shape.getBounds().height()) / 2f;
            // Moves the mapped bitmap centre, dstPoints 8 and 9, onto the centre of the shape
            // bounds, then remaps the points so dstPoints stay in step with the matrix.
            transformMatrix.postTranslate((fx - dstPoints[8]), (fy - dstPoints[9]));
            transformMatrix.mapPoints(dstPoints, srcPoints);
        }

        return status;
    }

    public void renderToBitmap(Bitmap dst) {
        EventLogger.log("ImageItem/Save");
        Canvas dstCanvas = new Canvas(dst);
        // Throws InvalidParameterException unless f.b accepts filteredBitmap, which
        // loadFilteredBitmap provides. The bitmap is handed to f.d once drawn.
        if (!f.b(filteredBitmap)) {
            throw new InvalidParameterException("FilteredBitmap is not valid");
        }

        RectF srcBounds = new RectF(shape.getPolygonBounds());
        RectF dstBounds = shape.getScaledBounds(dstCanvas.getWidth(), dstCanvas.getHeight());
        PolygonPath dstPolygon = shape.getScaledPolygon(dstCanvas.getWidth(), dstCanvas.getHeight());

        float srcItemSize = Math.max(srcBounds.width(), srcBounds.height());
        float dstItemSize = Math.max(dstBounds.width(), dstBounds.height());

        // The matrix should mapping to dst size
        Matrix dstMatrix = new Matrix(transformMatrix);
        // transformMatrix was built for bitmapWidth×bitmapHeight, so pre-scaling adapts it to the
        // filtered size: 1000 over a filtered width of 2000 gives 0.5. mapRatio then scales the
        // cell to the destination, for example 1500 / 500 = 3.
        float xRatio = bitmapWidth * 1.0f / filteredBitmap.getWidth();
        float yRatio = bitmapHeight * 1.0f / filteredBitmap.getHeight();
        dstMatrix.preScale(xRatio, yRatio, 0, 0);
        float mapRatio = dstItemSize / srcItemSize;
        dstMatrix.postScale(mapRatio, mapRatio, 0, 0);

        if (fillMode == 7) {
            dstCanvas.drawColor(Color.TRANSPARENT);
        }

        dstCanvas.save();

        if (fillMode != 7) {
            dstCanvas.clipPath(dstPolygon);
        }

        dstCanvas.drawBitmap(filteredBitmap, dstMatrix, paint);
        dstCanvas.restore();

        // Release
        f.d(filteredBitmap);
    }
}
