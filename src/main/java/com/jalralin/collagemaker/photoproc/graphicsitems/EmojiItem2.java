/*
 * Places a sticker image, loaded by URI through StickerBitmapLoader, on the collage. loadSticker
 * sets the scale and matrix and builds a padded box in originalPoints whose mapped corners go to
 * points. Drawing, the selection border and export all fetch the bitmap again from the loader and
 * reuse matrix, with flips applied about the box centre. loadSticker must run before drawing,
 * since the matrix, scale and box all come from it, and updateItem evicts the cached bitmap so the
 * next load reads it again.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.EventLogger;
import unnamed.Logger;
import unnamed.StickerBitmapLoader;

public class EmojiItem2 extends UriItem {
    private Paint paint;

    private float bitmapWidth;
    private float bitmapHeight;

    /**
     * -1 means unset; both coordinates must be set for loadSticker to use them.
     */
    private int translateX = -1;
    private int translateY = -1;

    public EmojiItem2() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(context.getResources().getColor(R.color.dq));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void restoreState() {
        super.restoreState();
        String stickerPath = state.getString("StickerPath");
        if (!TextUtils.isEmpty(stickerPath)) {
            uri = Uri.parse(stickerPath);
        }
    }

    @Override
    public void saveState() {
        super.saveState();
        if (uri != null) {
            state.putString("StickerPath", uri.toString());
        }
    }

    /**
     * Returns false and leaves the matrix and box unchanged when the bitmap cannot be loaded; the
     * URI is stored either way.
     */
    public boolean loadSticker(Uri uri, float defProportional) {
        this.uri = uri;
        boolean result = true;

        Bitmap bitmap = StickerBitmapLoader.loadBitmap(context, this.uri);
        if (com.bumptech.glide.load.f.b(bitmap)) {
            String str = this.uri.toString();

            float proportional = defProportional;
            // A defProportional of 0 picks the sticker's share of layout width from its URI: 0.43
            // for corner marks, 0.35 for "sticker_" paths, else 0.13.
            if (proportional == 0f) {
                proportional = 0.13f;
                if (str.contains("right_top_corner_mark")) {
                    proportional = 0.43f;
                } else if (str.contains("sticker_")) {
                    proportional = 0.35f;
                }
            }
            // Width-based scale, e.g. 0.13 * 1080 / 280 ≈ 0.501 makes the sticker about 140 px
            // wide in the layout.
            scale = proportional * layoutWidth / bitmap.getWidth();

            bitmapWidth = bitmap.getWidth();

            bitmapHeight = bitmap.getHeight();
            // Padding is divided by scale so, once the matrix scales it, it keeps its layout size.
            boundPadding /= scale;
            matrix.reset();

            if (translateX != -1 && translateY != -1) {
                matrix.postScale((float) scale, (float) scale);
                matrix.postTranslate(translateX, translateY);
            } else if (str.contains("right_top_corner_mark")) {
                // Translating so the right edge sits at layoutWidth, then scaling about
                // (layoutWidth, 0), pins the sticker to the top-right corner.
                matrix.postTranslate(layoutWidth - bitmapWidth, 0);
                matrix.postScale((float) scale, (float) scale, layoutWidth, 0);
            } else {
                int transX = com.bumptech.glide.load.f.a(0, (int) Math.abs(layoutWidth - bitmapWidth * scale));
                matrix.postScale((float) scale, (float) scale);
                // Vertically the sticker is centred on the line a quarter down the layout.
                matrix.postTranslate(transX, (float) (layoutHeight / 4 - bitmapHeight * scale / 2.0f));
            }

            //Calculate Padding Rect
            float oldWidth = originalPoints[2] - originalPoints[0];
            float oldHeight = originalPoints[5] - originalPoints[1];
            float newWidth = bitmapWidth + (boundWidth + boundPadding) * 2;
            float newHeight = bitmapHeight + (boundWidth + boundPadding) * 2;
            // Box layout: left at 0 and 6, top at 1 and 3, right at 2 and 4, bottom at 5 and 7,
            // centre at 8 and 9. A 200x100 bitmap with boundWidth 4 and padding 6 gives -10..210
            // by -10..110, centre (100, 50).
            originalPoints[0] = originalPoints[6] = -(boundWidth + boundPadding);
            originalPoints[1] = originalPoints[3] = -(boundWidth + boundPadding);
            originalPoints[2] = originalPoints[0] + newWidth;
            originalPoints[4] = originalPoints[0] + newWidth;
            originalPoints[5] = originalPoints[1] + newHeight;
            originalPoints[7] = originalPoints[1] + newHeight;
            originalPoints[8] = originalPoints[0] + newWidth / 2;
            originalPoints[9] = originalPoints[1] + newHeight / 2;
            // On a reload, shifting by half the size change keeps the new box centred where the
            // old one was.
            if (oldWidth != 0 && oldHeight != 0) {
                matrix.preTranslate((oldWidth - newWidth) / 2f, (oldHeight - newHeight) / 2f);
            }
            matrix.mapPoints(points, originalPoints);
            result = true;
        } else {
            Logger.error("EmojiItem", "Load Emoji Failed!");
            result = false;
        }
        return result;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        canvas.save();
        Matrix drawMatrix = new Matrix(matrix);
        // Flips mirror about the box centre (8, 9), so the sticker flips in place.
        drawMatrix.preScale(hFlipped ? -1 : 1, vFlipped ? -1 : 1, originalPoints[8], originalPoints[9]);
        canvas.concat(drawMatrix);
        canvas.setDrawFilter(drawFilter);
        Bitmap bitmap = StickerBitmapLoader.loadBitmap(context, this.uri);
        if (com.bumptech.glide.load.f.b(bitmap)) {
            if (selected) {
                // drawBorder reuses this paint, so the stroke style and width set here carry over
                // to the border; the width is divided by scale to come out as boundWidth after the
                // matrix.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth((float) (boundWidth / scale));
                canvas.drawBitmap(bitmap, 0, 0, paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void drawBorder(Canvas canvas) {
        if (selected) {
            canvas.save();
            canvas.concat(matrix);
            canvas.setDrawFilter(drawFilter);
            // The border follows matrix but not the flips; corner radii are divided by scale for
            // the same reason as the stroke width.
            RectF rect = new RectF(originalPoints[0], originalPoints[1],
                    originalPoints[4], originalPoints[5]);
            canvas.drawRoundRect(rect, (float) (boundRoundCornerWidth / scale),
                    (float) (boundRoundCornerWidth / scale), paint);
            canvas.restore();
        }
    }

    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        EventLogger.log("EmojiItem/Save");
        Canvas canvas = new Canvas(bitmap);
        Matrix drawMatrix = new Matrix(matrix);
        drawMatrix.preScale(hFlipped ? -1 : 1, vFlipped ? -1 : 1, originalPoints[8], originalPoints[9]);
        // Maps layout coordinates to the output size, e.g. a 2160-wide bitmap over a 1080-wide
        // layout doubles every coordinate.
        float ratio = (float) bitmap.getWidth() / layoutWidth;
        drawMatrix.postScale(ratio, ratio, 0, 0);
        canvas.save();
        // setMatrix replaces the fresh canvas's matrix with the combined flip, placement and
        // export scale.
        canvas.setMatrix(drawMatrix);
        canvas.setDrawFilter(drawFilter);
        Bitmap s_bitmap = StickerBitmapLoader.loadBitmap(context, uri);
        if (com.bumptech.glide.load.f.b(s_bitmap)) {
            canvas.drawBitmap(s_bitmap, 0, 0, paint);
        }
        canvas.restore();
    }

    @Override
    public RectF getBounds() {
        float centerX = getRotateX();
        float centerY = getRotateY();

        // Half the mapped box's extent, from the x gap of the top corners and the y gap of the
        // right corners, centred on the rotation point.
        float halfWidth = Math.abs(points[2] - points[0]) / 2f;
        float halfHeight = Math.abs(points[5] - points[3]) / 2f;

        return new RectF(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
    }

    @Override
    public void updateItem() {
        // The cache entry is keyed by the URI string, so the next load reads the file again.
        synchronized (EmojiItem2.class) {
            String filePath = uri.toString();
            StickerBitmapLoader.removeFromCache(filePath);
        }
    }

    public boolean isEditable2() {
        return true;
    }
}
