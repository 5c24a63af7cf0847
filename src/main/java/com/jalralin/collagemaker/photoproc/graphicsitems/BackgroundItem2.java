/*
 * Draws the collage background around a mask shape, only for a single-item collage with a mask
 * shape chosen, clipping the mask out so the background fills only the area outside it.
 * drawBackground stacks, in order, solid colour, pattern bitmap, tiled pattern, fit image and
 * gradient layers, each gated by its mode check. Every layer uses one opacity taken from the alpha
 * percentage. decodeBlurUri and drawOnBitmap fill mainBitmap before drawing. Settings round-trip
 * through the inherited state bundle (mask scale, shape, alpha) and through
 * saveToBundle/restoreFromBundle (mode, colour, URIs, gradient, blur level).
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.MaskShapes;

import unnamed.CommonUtils;
import unnamed.DrawableFactory;
import unnamed.PatternCatalog;

public class BackgroundItem2 extends BackgroundItem {

    /**
     * Fraction of the canvas the mask covers, applied about the canvas centre; 0.95 leaves a thin
     * band of background inside the square area.
     */
    private float maskScale = 0.95f;
    /**
     * Selected mask shape; 0 hides the mask and with it this whole background.
     */
    private int maskShapeIndex = 0;

    private Matrix drawMatrix = new Matrix();
    /**
     * Transparency as a percentage: 0 draws at full opacity (paint alpha 255), 100 draws nothing
     * visible.
     */
    private int alpha = 0;

    /**
     * When set, drawBackground applies the clip but paints no layer.
     */
    private boolean drawDisabled = false;

    private Matrix maskMatrix = new Matrix();
    private Paint paint;

    /**
     * Starts as a white background in mode 4 with blur level 2, matching the defaults used by the
     * decode fallback and restoreFromBundle.
     */
    public BackgroundItem2(int index) {
        super(index);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        backgroundId = "White";
        bgColor = Color.WHITE;
        backgroundMode = 4;
        blurLevel = 2;
        patternUri = null;
    }

    public boolean isMaskVisible() {
        return ItemUtils.isCollageSingleItem() && maskShapeIndex > 0;
    }

    @Override
    public void restoreState() {
        super.restoreState();
        maskScale = state.getFloat("mMaskScale", maskScale);
        maskShapeIndex = state.getInt("mMaskShapeIndex", maskShapeIndex);
        // Unlike the other two keys, a missing alpha resets to 0 instead of keeping the current
        // value.
        alpha = state.getInt("mAlpha", 0);
    }

    @Override
    public void saveState() {
        super.saveState();
        state.putFloat("mMaskScale", maskScale);
        state.putInt("mMaskShapeIndex", maskShapeIndex);
        state.putInt("mAlpha", alpha);
    }

    @Override
    public RectF getBounds() {
        return null;
    }

    @Override
    public Uri getPatternUri() {
        return patternUri;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getMaskScale() {
        return maskScale;
    }

    public int getMaskShapeIndex() {
        return maskShapeIndex;
    }

    public void setBackgroundId(String id) {
        backgroundId = id;
    }

    @Override
    public void setCustomBlurUri(Uri uri) {
        customBlurUri = uri;
    }

    public void setMaskScale(float maskScale) {
        this.maskScale = maskScale;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDrawDisabled(boolean drawDisabled) {
        this.drawDisabled = drawDisabled;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setMaskShapeIndex(int maskShapeIndex) {
        this.maskShapeIndex = maskShapeIndex;
    }

    @Override
    protected Bitmap decodeBlurUri(Uri uri) {
        if (null != uri) {
            // The rotation read from the URI is kept in the field and reused by drawOnBitmap.
            this.rotation = com.bumptech.glide.load.f.a(context, uri);

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // First pass reads only the image size, so a sample size can be chosen against the
            // layout size before the full decode.
            opts.inJustDecodeBounds = true;
            com.bumptech.glide.load.f.b(context, uri, opts);
            orgImageHeight = opts.outHeight;
            orgImageWidth = opts.outWidth;

            // Negative sizes mean the bounds read failed, and the code falls through to the white
            // fallback.
            if (orgImageHeight >= 0 && orgImageWidth >= 0) {
                opts.inSampleSize = com.bumptech.glide.load.f.a(layoutWidth,
                        layoutHeight, orgImageWidth, orgImageHeight);
                opts.inJustDecodeBounds = false;
                Bitmap bitmap = com.bumptech.glide.load.f.a(context, uri, opts, 2);
                if (bitmap != null) {
                    Matrix m = new Matrix();
                    if (this.rotation != 0)
                        m.postRotate(this.rotation, 0, 0);
                    mainBitmap = com.bumptech.glide.load.f.a(bitmap, blurLevel, this.rotation, m, 1.0f, false);
                    return mainBitmap;
                }
            }
        }

        // Decoding failed: fall back to a plain white background
        customBlurUri = null;
        boolean unlocked = ItemUtils.isCollageSingleItem();

        backgroundId = "White";
        AppPreferences.setBackgroundId(context, backgroundId, unlocked);

        setBackgroundMode(4, ItemUtils.isCollageSingleItem());

        bgColor = Color.WHITE;
        return null;
    }

    @Override
    protected Bitmap blurBitmap(Bitmap bitmap) {
        backgroundMatrix.reset();
        return com.bumptech.glide.load.f.a(bitmap, blurLevel, 0, backgroundMatrix, 0.0f, false);
    }

    @Override
    public void setPatternUri(Uri uri) {
        patternUri = uri;
    }

    /**
     * A null custom blur URI removes its key so an older value is not restored; the pattern URI
     * key is only written when the URI is set.
     */
    public void saveToBundle(Bundle bundle) {
        if (customBlurUri != null) {
            bundle.putString("mCustomBlurBgUri", customBlurUri.toString());
        } else
            bundle.remove("mCustomBlurBgUri");
        bundle.putInt("mBackgroundMode", backgroundMode);
        bundle.putString("mBackgroundId", backgroundId);
        bundle.putInt("mBgColor", bgColor);

        if (patternUri != null)
            bundle.putString("mPatternUri", patternUri.toString());

        bundle.putInt("mGradientPosition", gradientPosition);
        bundle.putInt("BlurLevel", blurLevel);
    }

    public void restoreFromBundle(Bundle bundle) {
        String blurBgUri = bundle.getString("mCustomBlurBgUri");
        if (!TextUtils.isEmpty(blurBgUri)) {
            customBlurUri = Uri.parse(blurBgUri);
        } else {
            customBlurUri = null;
        }
        backgroundMode = bundle.getInt("mBackgroundMode", 4);
        backgroundId = bundle.getString("mBackgroundId", "White");
        // -1 is the int value of Color.WHITE, so a missing colour restores white.
        bgColor = bundle.getInt("mBgColor", -1);
        blurLevel = bundle.getInt("BlurLevel", 2);
        String patternUriStr = bundle.getString("mPatternUri");
        if (!TextUtils.isEmpty(patternUriStr)) {
            patternUri = Uri.parse(patternUriStr);
        } else {
            patternUri = null;
        }

        // The gradient drawable is rebuilt only in gradient mode, for a saved position that
        // differs from the current one, or when none has been built yet. gradientPosition takes
        // the saved value regardless, even -1.
        int mGradientPosition = bundle.getInt("mGradientPosition", -1 );
        if (isGradientMode() && mGradientPosition != -1 && (bgDrawable == null || gradientPosition != mGradientPosition)) {
            unnamed.BackgroundItem gradient = PatternCatalog.getGradientAt(mGradientPosition);
            if (gradient != null) {
                bgDrawable = DrawableFactory.createGradient(gradient.getStartColor(), gradient.getEndColor());
            }
        }
        gradientPosition = mGradientPosition;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        drawBackground(canvas, false);
    }


    @SuppressWarnings("deprecation")
    public void drawBackground(Canvas canvas, boolean saveBitmap) {
        if(!isMaskVisible())
            return;

        canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.DITHER_FLAG));
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        float dx = 0;
        float dy = 0;

        // Centres a square of side min(w, h) on the canvas: for a 1080x1920 canvas dx = 0 and dy =
        // (1920 - 1080) / 2 = 420.
        if(w >= h){
            dx = (w - h) / 2.0f;
        } else{
            dy = (h - w) / 2.0f;
        }

        Path path = MaskShapes.getMaskPath(Math.min(w, h), maskShapeIndex);

        maskMatrix.reset();
        maskMatrix.postTranslate(dx, dy);
        // Scaling about the canvas centre after the translation keeps the shrunken mask centred,
        // e.g. 1080 * 0.95 = 1026 wide.
        maskMatrix.postScale(maskScale, maskScale, canvas.getWidth() / 2.0f, canvas.getHeight() / 2.0f);

        path.transform(maskMatrix);

        // DIFFERENCE clips out the mask's interior, so every layer below lands only outside the
        // shape.
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        if(drawDisabled) {
            // Returning early must still pop the outer save, or the clip and draw filter would
            // stay on the caller's canvas.
            canvas.save();
            canvas.restore();
            canvas.restore();
            return;
        }

        if (isSolidColorMode()) {
            paint.setColor(bgColor);
            // Opacity from the percentage: alpha 40 gives round(2.55 * 60) = 153.
            paint.setAlpha(Math.round(2.55f * (100 - alpha)));
            canvas.drawPaint(paint);
        }

        paint.setAlpha(Math.round(2.55f * (100 - alpha)));
        if (isPatternMode()) {
            // The preview bitmap stands in only when caching is on and no custom blur image is
            // set.
            Bitmap bitmap = (useCachedBitmap && !hasCustomBlurUri()) ? previewBitmap : mainBitmap;
            if (com.bumptech.glide.load.f.b(bitmap)) {
                if (hasCustomBlurUri()) {
                    // A custom blur image is stretched over the whole canvas.
                    RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
                    try {
                        canvas.drawBitmap(bitmap, null, rect, paint);
                    } catch (Exception e) {
                        CommonUtils.reportCrash(e);
                    }
                } else if (sourceItem != null) {
                    matrix.set(sourceItem.getMatrix2());
                    // Scales the pattern bitmap to the source image using its short side: a
                    // 2000x1500 source with a 300-high bitmap gives 1500 / 300 = 5.
                    float scale = (float) (1.0f * sourceItem.imageWidth / bitmap.getWidth());
                    if (sourceItem.imageWidth > sourceItem.imageHeight)
                        scale = (float) (1.0f * sourceItem.imageHeight / bitmap.getHeight());
                    if (saveBitmap) {
                        scale = (sourceItem.imageWidth > sourceItem.imageHeight) ?
                                (float) (1.0f * sourceItem.filteredBitmap.getHeight() / bitmap.getHeight()) :
                                (float) (1.0f * sourceItem.filteredBitmap.getWidth() / bitmap.getWidth());
                    }
                    // preScale applies the size ratio before the source's own matrix, so the
                    // bitmap follows the source's position and rotation.
                    matrix.preScale(scale, scale);
                    canvas.drawBitmap(bitmap, matrix, paint);
                }
            }
        }

        if (isTileMode()) {
            drawMatrix.reset();
            // The pattern is laid out in layout coordinates, so it is stretched to the canvas,
            // e.g. a 2160-wide canvas over a 1080-wide layout gives scaleX 2.
            float scaleX = canvas.getWidth() * 1.0f / layoutWidth;
            float scaleY = canvas.getHeight() * 1.0f / layoutHeight;
            drawMatrix.postScale(scaleX, scaleY, 0, 0);
            canvas.save();
            canvas.concat(drawMatrix);
            drawPattern(canvas, paint);
            canvas.restore();
        }

        if (isFitMode()) {
            canvas.save();
            drawFit(canvas, paint);
            canvas.restore();
        }

        if (isGradientMode()) {
            drawGradient(canvas, Math.round(2.55f * (100 - alpha)));
        }

        // Pops the save taken before clipping, dropping the clip and draw filter.
        canvas.restore();
    }

    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        // With no visible mask the output bitmap is left untouched and nothing is passed to f.d.
        if(!isMaskVisible())
            return;

        // When f.b rejects mainBitmap, it is rebuilt from sourceBitmap, or failing that from the
        // selected collage image's filtered bitmap, before drawing.
        if(isPatternMode() && !com.bumptech.glide.load.f.b( mainBitmap ) ) {
            Matrix m = new Matrix();
            if (rotation != 0) {
                // Rotation is applied only for a custom blur image.
                if (customBlurUri != null)
                    m.postRotate(rotation, 0, 0);
            }
            if (com.bumptech.glide.load.f.b(sourceBitmap)) {
                if (AppConfig.isBlurDisabled())
                    mainBitmap = com.bumptech.glide.load.f.a(sourceBitmap, m);
                else
                    mainBitmap = com.bumptech.glide.load.f.a(sourceBitmap, blurLevel, rotation, m, 1.0f, false);
            } else {
                GridImageItem c = ItemUtils.getCollageSelectedImage();
                if (c != null) {
                    m.reset();
                    mainBitmap = com.bumptech.glide.load.f.a(c.getFilteredBitmap(), blurLevel, 0, m, 1.0f, false);
                }
            }
        }

        Canvas canvas = new Canvas(bitmap);
        // Drawn in export mode so the pattern scale follows the filtered bitmap's size.
        drawBackground(canvas, true);

        // Both bitmaps are passed to f.d only after the export draw has used them.
        com.bumptech.glide.load.f.d(sourceBitmap);
        com.bumptech.glide.load.f.d(mainBitmap);
    }
}
