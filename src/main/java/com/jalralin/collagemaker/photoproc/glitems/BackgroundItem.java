/*
 * Paints a collage background in one of several modes stored in mMode: a solid color (1 or 4,
 * which is the default), an image taken from a source photo item (2), a drawable (8), a grid of
 * pattern tiles (16), or one centred crop of a pattern stretched over the canvas (32). The setters
 * store the mode, the URIs and the source item. updateBitmap, initSize and setMode then prepare
 * the bitmaps. drawContent paints onto the on-screen canvas and renderTo paints a full-size
 * export. Before a source bitmap goes through applyPatternEffect, the source item's matrix values
 * are copied into the rotateMatrix field.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.f;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;

public class BackgroundItem extends BaseItem {
    /**
     * Tile columns and rows are set only by updateBitmap and read by drawTiles, so they stay 0 and
     * no tile is drawn until updateBitmap has run in pattern or repeat mode.
     */
    private int mTileCountX = 0;
    private int mTileCountY = 0;
    protected Bitmap mSourceBitmap;
    protected Bitmap mResourceBitmap;
    private Uri mPatternUri;
    private Bitmap mPatternBitmap;
    private Drawable mDrawable;
    private GlImageItem mSourceItem;
    private int mAlignMode = 3;
    private int mMode = 0x4;
    private Uri mImageUri;
    private int mIndex;

    private void loadPattern() {
        if (mPatternUri.toString().startsWith("android.resource://" + CommonUtils.getPackageName2())) {
            f.d(mPatternBitmap);
            int resId = DensityUtils.getResourceId(context, MediaPathUtils.getFileName(mPatternUri.toString()));
            LogBuilder.log("resId = ", resId, "BackgroundItem");
            mPatternBitmap = f.a(context.getResources(), resId);
        } else {
            Logger.debug("BackgroundItem", "mPatternUri = " + mPatternUri);
            f.d(mPatternBitmap);
            Bitmap bitmap = null;
            String path = mPatternUri.toString();
            try {
                // Any Throwable from decoding is caught, so a failed decode leaves mPatternBitmap
                // null instead of throwing.
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mPatternBitmap = bitmap;
        }
    }

    /**
     * A null argument is ignored. A non-null source item also clears mImageUri, so
     * loadSourceBitmap will build its bitmap from this item rather than from the blur background.
     */
    public void setSourceItem(final GlImageItem sourceItem) {
        if (sourceItem != null) {
            this.mSourceItem = sourceItem;
            mImageUri = null;
        }
    }

    public void setPatternUri(Uri uri) {
        mPatternUri = uri;
    }

    public void setAlignMode(int align) {
        mAlignMode = align;
    }

    public void clearImageUri() {
        mImageUri = null;
    }

    public boolean isRepeatMode() {
        return mMode == 32;
    }

    protected boolean isImageMode() {
        return mMode == 2;
    }

    protected boolean isSolidMode() {
        return mMode == 0x1 || mMode == 0x4;
    }

    protected boolean isPatternMode() {
        return mMode == 16;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public int getMode() {
        return mMode;
    }

    public int getAlignMode() {
        return mAlignMode;
    }

    public Uri getImageUri() {
        return mImageUri;
    }

    public int getIndex() {
        return mIndex;
    }

    public Uri getPatternUri() {
        return mPatternUri;
    }

    public boolean hasImageUri() {
        return mImageUri != null;
    }

    public void updateBitmap() {
        if (isPatternMode() || isRepeatMode()) {
            loadPattern();
            if (f.b(mPatternBitmap)) {
                // Number of pattern tiles needed to cover the item
                final int viewWidth = width;
                final int viewHeight = height;

                final int patternWidth = mPatternBitmap.getWidth();
                final int patternHeight = mPatternBitmap.getHeight();

                // Ceiling division lets a partial tile cover the remainder: width 1000 with a
                // 300-pixel pattern gives 1000 % 300 = 100, so 3 + 1 = 4 columns, while width 900
                // gives exactly 3.
                mTileCountX = viewWidth % patternWidth != 0 ? viewWidth / patternWidth + 1 : viewWidth / patternWidth;
                mTileCountY = viewHeight % patternHeight != 0 ? viewHeight / patternHeight + 1 : viewHeight / patternHeight;

            }
        } else {
            // Create a solid source bitmap
            loadSourceBitmap();
            final int color = this.color;
            if (mAlignMode == -1) {
                f.d(mResourceBitmap);
                mResourceBitmap = f.a(color);
            }
            Bitmap bitmap = mResourceBitmap;
        }
    }

    protected void loadSourceBitmap() {
        // With no image URI, or when the URI's file is gone, the bitmap is built from the source
        // item. Otherwise the blur background is used, with the source item as the fallback when
        // f.b rejects it.
        if (!hasImageUri() || !MediaPathUtils.fileExists(mImageUri.getPath())) {
            if (mSourceItem != null && f.b(mSourceItem.getBitmap())) {
                if (mSourceItem instanceof GlImageItem) {
                    // The source item's matrix values go into rotateMatrix before
                    // applyPatternEffect, which passes rotateMatrix on to f.a.
                    rotateMatrix.setValues(mSourceItem.getMatrixValues());
                }
                Bitmap previous = mSourceBitmap;
                mSourceBitmap = applyPatternEffect(mSourceItem.getBitmap());
                // The old bitmap goes to f.d only when it was replaced and is not the
                // blur-background bitmap, which renderTo also keeps away from f.d.
                if (previous != mSourceBitmap && previous != GlItemUtils.getBlurBackground()) {
                    f.d(previous);
                }
            }
        } else {
            mSourceBitmap = GlItemUtils.getBlurBackground();
            if (!f.b(mSourceBitmap)) {
                if (mSourceItem != null && f.b(mSourceItem.getBitmap())) {
                    if (mSourceItem instanceof GlImageItem) {
                        rotateMatrix.setValues(mSourceItem.getMatrixValues());
                    }

                    mSourceBitmap = applyPatternEffect(mSourceItem.getBitmap());
                }
            }
        }
    }

    private void drawDrawable(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            mDrawable.draw(canvas);
        }
    }

    private void drawTiles(Canvas canvas) {
        if (!f.b(mPatternBitmap)) {
            loadPattern();
        }
        if (f.b(mPatternBitmap)) {
            // Matching the canvas density stops drawBitmap from rescaling each tile, so tiles land
            // at exact multiples of the pattern size.
            mPatternBitmap.setDensity(canvas.getDensity());
            for (int yPos = 0; yPos < mTileCountY; ++yPos) {
                for (int xPos = 0; xPos < mTileCountX; ++xPos) {
                    float left = xPos * mPatternBitmap.getWidth();
                    float top = yPos * mPatternBitmap.getHeight();
                    canvas.drawBitmap(mPatternBitmap, left, top, null);
                }
            }
        }
    }

    public void setMode(int mode) {
        mMode = mode;
        // Switching to image mode loads the source bitmap at once, unless f.b already accepts the
        // current one.
        if (mMode == 2 && !f.b(mSourceBitmap)) {
            loadSourceBitmap();
        }
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setImageUri(Uri imageUri) {
        mImageUri = imageUri;
    }

    protected Bitmap applyPatternEffect(Bitmap source) {
        return f.a(source, mAlignMode, 0, rotateMatrix, 1.0f, false);
    }

    @Override
    public void release() {
    }

    public void renderTo(Bitmap dst) {
        EventLogger.log("ImageItem/Save");
        Canvas dstCanvas = new Canvas(dst);
        int dstSize = Math.max(dst.getWidth(), dst.getHeight());
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);

        if (GlItemUtils.isPhotoItem(mSourceItem)) {
            rotateMatrix.setValues(mSourceItem.getMatrixValues());
        } else {
            rotateMatrix.reset();
        }

        // Map mMatrix to dstSize/itemSize
        Matrix dstMatrix = new Matrix(rotateMatrix);
        // Example: a 2000×1500 destination for an item 1000 wide gives dstSize 2000 and
        // predictScale 2.
        float predictScale = dstSize * 1.0f / width;
        dstMatrix.postScale(predictScale, predictScale, 0, 0);

        if (isSolidMode()) {
            dstCanvas.drawColor(color);
        }

        if (isImageMode()) {
            if (f.b(mSourceBitmap)) {
                Rect srcRect = new Rect(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
                RectF dstRect = new RectF(0, 0, dstCanvas.getWidth(), dstCanvas.getHeight());
                dstCanvas.drawBitmap(mSourceBitmap, srcRect, dstRect, mPaint);
            }
        }

        if (isPatternMode()) {
            Matrix matrix = new Matrix();
            // Tile counts were computed for width and height, so item coordinates are scaled to
            // the destination: an item of 1000×500 exported to 2000×1000 draws each tile twice as
            // large in both directions.
            float scaleX = dstCanvas.getWidth() * 1.0f / width;
            float scaleY = dstCanvas.getHeight() * 1.0f / height;
            matrix.postScale(scaleX, scaleY, 0, 0);
            dstCanvas.save();
            dstCanvas.concat(matrix);
            drawTiles(dstCanvas);
            dstCanvas.restore();
        }

        if (isRepeatMode()) {
            dstCanvas.save();
            drawPattern(dstCanvas, null);
            dstCanvas.restore();
        }

        if (mMode == 0x8) {
            drawDrawable(dstCanvas);
        }

        // After export, mSourceBitmap goes to f.d unless it is the blur-background bitmap.
        // drawContent only draws it while f.b still accepts it.
        if (mSourceBitmap != GlItemUtils.getBlurBackground()) {
            f.d(mSourceBitmap);
        }
    }

    /**
     * Prepares the bitmap for the current mode from the source item's filteredBitmap rather than
     * its cached bitmap. The URI branch skips the file-existence check that loadSourceBitmap
     * makes, and the result is always 0.
     */
    public int initSize(int tw, int th) {
        if (isSolidMode()) {
            final int color = this.color;
            if (mAlignMode == -1) {
                f.d(mResourceBitmap);
                mResourceBitmap = f.a(color);
            }
        } else if (isImageMode()) {
            if (!hasImageUri()) {
                if (mSourceItem != null && f.b(mSourceItem.filteredBitmap)) {
                    if (mSourceItem instanceof GlImageItem) {
                        rotateMatrix.setValues(mSourceItem.getMatrixValues());
                    }

                    mSourceBitmap = applyPatternEffect(mSourceItem.filteredBitmap);
                }
            } else {
                mSourceBitmap = GlItemUtils.getBlurBackground();
                if (!f.b(mSourceBitmap)) {
                    if (mSourceItem != null && f.b(mSourceItem.filteredBitmap)) {
                        if (mSourceItem instanceof GlImageItem) {
                            rotateMatrix.setValues(mSourceItem.getMatrixValues());
                        }

                        mSourceBitmap = applyPatternEffect(mSourceItem.filteredBitmap);
                    }
                }
            }
        }
        return 0;
    }

    public void drawContent(Canvas drawCanvas) {
        // Locks on the class, so drawContent calls on all BackgroundItem instances run one at a
        // time.
        synchronized (BackgroundItem.class) {
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

            // The mode predicates test distinct values of mMode, so at most one of the branches
            // below draws.
            if (isSolidMode()) {
                drawCanvas.drawColor(color);
            }

            if (isImageMode()) {
                if (f.b(mSourceBitmap)) {
                    Rect srcRect = new Rect(0, 0, mSourceBitmap.getWidth(), mSourceBitmap.getHeight());
                    // The image is stretched to the item's width and height whatever the source
                    // aspect ratio. A drawing exception is reported through
                    // CommonUtils.reportCrash instead of being thrown.
                    RectF dstRect = new RectF(0, 0, width, height);
                    try {
                        drawCanvas.drawBitmap(mSourceBitmap, srcRect, dstRect, mPaint);
                    } catch (Exception e) {
                        CommonUtils.reportCrash(e);
                    }
                }
            }

            if (isRepeatMode()) {
                drawPattern(drawCanvas, mPaint);
            }

            if (isPatternMode()) {
                drawTiles(drawCanvas);
            }

            if (mMode == 0x8) {
                drawDrawable(drawCanvas);
            }
        }
    }

    /**
     * Draws one centred crop of the pattern over the whole canvas. The crop starts as a square of
     * the pattern's shorter side and is cut to the canvas aspect ratio.
     */
    public void drawPattern(Canvas drawCanvas, Paint mPaint) {
        if (!f.b(mPatternBitmap)) {
            loadPattern();
        }
        if (f.b(mPatternBitmap)) {

            mPatternBitmap.setDensity(drawCanvas.getDensity());

            int minSize = mPatternBitmap.getWidth() > mPatternBitmap.getHeight() ? mPatternBitmap.getHeight() : mPatternBitmap.getWidth();
            int preWidth = minSize;
            int preHeight = minSize;

            // Example: a 400×300 pattern gives minSize 300. On a 1200×800 canvas the ratio is 1.5,
            // so preHeight becomes 200 and preWidth stays 300.
            float dstRatio = drawCanvas.getWidth() * 1.0f / drawCanvas.getHeight();
            if (dstRatio >= 1.0f) {
                preHeight = (int) (preWidth / dstRatio);
            } else {
                preWidth = (int) (preHeight * dstRatio);
            }

            // Centres the crop. Continuing the example, left = 200 - 150 = 50 and top = 150 - 100
            // = 50, giving the rectangle from 50,50 to 350,250.
            Rect mSrcRect = new Rect(mPatternBitmap.getWidth() / 2 - preWidth / 2, mPatternBitmap.getHeight() / 2 - preHeight / 2,
                    mPatternBitmap.getWidth() / 2 - preWidth / 2 + preWidth, mPatternBitmap.getHeight() / 2 - preHeight / 2 + preHeight);

            RectF mDstRect = new RectF(0, 0, drawCanvas.getWidth(), drawCanvas.getHeight());

            if (mPaint == null) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }
            drawCanvas.drawBitmap(mPatternBitmap, mSrcRect, mDstRect, mPaint);
        }
    }
}
