/*
 * Draws the collage background in one of five kinds of mode, chosen by the backgroundMode value:
 * solid colour, a blurred photo (pattern mode), a repeated tile, a centre-cropped fit image, or a
 * gradient drawable. The constructor loads settings from AppPreferences, several setters write
 * them back, and saveState and restoreState copy them to and from the inherited state bundle.
 * prepare() should run before on-screen drawing, because it computes tile counts and builds the
 * blurred bitmaps that drawOnCanvas paints at layout size. For export, loadBlurSource readies the
 * full-size source and drawOnBitmap then renders it. The blur input is either a custom image URI
 * or a GridImageItem, and setCustomBlurUri and setSourceItemAndClearUri each clear the other.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.DrawableFactory;
import unnamed.EventLogger;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;

public class BackgroundItem extends GraphicsItem {
    protected Drawable bgDrawable;
    protected String backgroundId;
    protected int backgroundMode;
    /**
     * Blurred background used in pattern mode, both on screen and on export; it is built from the
     * source cell's filtered image or from the custom URI.
     */
    protected Bitmap mainBitmap;
    protected Bitmap resourceBitmap;
    /**
     * Blurred copy of the source cell's unfiltered original bitmap; it is shown instead of
     * mainBitmap while useCachedBitmap is set and no custom URI is in use.
     */
    protected Bitmap previewBitmap;
    private Bitmap patternBitmap;
    /**
     * Image decoded from the custom URI by loadBlurSource; drawOnBitmap blurs it into mainBitmap
     * when f.b does not accept mainBitmap.
     */
    protected Bitmap sourceBitmap;
    /**
     * Pixel size of the custom blur image, recorded by decodeBlurUri's bounds pass and saved with
     * the state, so loadBlurSource can choose a sample size without reading the bounds again.
     */
    protected int orgImageHeight;
    protected int orgImageWidth;
    protected Uri customBlurUri;
    /**
     * Rotation in degrees read from the custom URI; only the custom image is rotated by it.
     */
    protected int rotation = 0;
    /**
     * Columns and rows of tiles, set by prepare(). Both start at zero, so drawPattern's loops draw
     * nothing until prepare has run.
     */
    private int tileCountX = 0;
    private int tileCountY = 0;
    protected boolean useCachedBitmap;
    protected int bgColor;
    protected Uri patternUri;
    protected int gradientPosition;
    /**
     * A value of -1 is the only case in which loadResourceBitmap builds resourceBitmap, and it
     * makes loadBlurSource skip decoding the custom image.
     */
    protected int blurLevel;
    // Background padding from preferences; -1 in solid-colour mode.
    protected int padding;
    // Set while the grid cells are hidden.
    boolean itemsHidden;
    GridImageItem sourceItem;

    public BackgroundItem() {
        // Each preference is read with the flag false, the same flag that the setters pass as
        // fromShader.
        backgroundMode = AppPreferences.getBackgroundMode(context, false);
        backgroundId = AppPreferences.getBackgroundId(context, false);
        bgColor = AppPreferences.getBackgroundColor(context, false);
        patternUri = AppPreferences.getPatternUri(context, false);
        blurLevel = AppPreferences.getBlurLevel(context);
        // In pattern mode with no stored blur level, the level defaults to 2 and is written back,
        // so later preference reads return the same value.
        if (backgroundMode == 2 && blurLevel == -1) {
            blurLevel = 2;
            AppPreferences.setBlurLevel(context, 2);
        }
        if (backgroundMode == 8) {
            gradientPosition = AppPreferences.getGradientPosition(context);
            unnamed.BackgroundItem model = PatternCatalog.getGradientAt(gradientPosition);
            // Without a catalog entry, bgDrawable stays null and drawGradient draws nothing.
            if (model == null) {
                Logger.debug("BackgroundItem", "initDrawable failed: model == null");
                return;
            }
            bgDrawable = DrawableFactory.createGradient(model.getOrientation(), model.getColors());
        }
    }

    /**
     * Reads no preferences and leaves every field at its Java default. A backgroundMode of 0
     * matches none of the mode tests, so no draw branch runs until the mode is set.
     */
    public BackgroundItem(int i) {
    }

    @Override // com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem
    public RectF getBounds() {
        return null;
    }

    @Override // com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem
    public void saveState() {
        super.saveState();
        // Removing the key when no URI is set makes restoreState parse nothing and set
        // customBlurUri to null.
        if (customBlurUri != null) {
            state.putString("mCustomBlurBgUri", customBlurUri.toString());
        } else {
            state.remove("mCustomBlurBgUri");
        }
        state.putInt("mBackgroundMode", backgroundMode);
        state.putString("mBackgroundId", backgroundId);
        state.putInt("mBgColor", bgColor);
        // patternUri is stored only when set; if the key is empty, restoreState falls back to the
        // preference value.
        if (patternUri != null) {
            state.putString("mPatternUri", patternUri.toString());
        }
        state.putInt("mGradientPosition", gradientPosition);
        state.putInt("BlurLevel", blurLevel);
        state.putInt("blurBgOrgImageHeight", orgImageHeight);
        state.putInt("blurBgOrgImageWidth", orgImageWidth);
    }

    public boolean isFitMode() {
        return backgroundMode == 32;
    }

    public boolean isPatternMode() {
        return backgroundMode == 2;
    }

    boolean isSolidColorMode() {
        return backgroundMode == 1 || backgroundMode == 4;
    }

    public boolean isTileMode() {
        return backgroundMode == 16;
    }

    public boolean isGradientMode() {
        return backgroundMode == 8;
    }

    public String getBackgroundId() {
        return backgroundId;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBlurLevel() {
        return blurLevel;
    }

    public Uri getCustomBlurUri() {
        return customBlurUri;
    }

    public int getGradientPosition() {
        return gradientPosition;
    }

    public GridImageItem getSourceItem() {
        return sourceItem;
    }

    public Uri getPatternUri() {
        return patternUri;
    }

    public boolean hasCustomBlurUri() {
        return customBlurUri != null;
    }

    public void prepare() {
        // Tile and fit modes need only the pattern image. Every other mode rebuilds the blurred
        // bitmaps and the colour bitmap.
        if (isTileMode() || isFitMode()) {
            loadPatternBitmap();
            if (f.b(patternBitmap)) {
                // Number of tiles needed to cover the layout in each direction
                int totalWidth = layoutWidth;
                int totalHeight = layoutHeight;
                int tileWidth = patternBitmap.getWidth();
                int tileHeight = patternBitmap.getHeight();
                // Ceiling division, so that partial tiles at the right and bottom edges are still
                // drawn. A 1080x1920 layout with a 256x256 tile gives 1080/256 = 4 remainder 56,
                // so 5 columns, and 1920/256 = 7 remainder 128, so 8 rows.
                if (totalWidth % tileWidth != 0) {
                    tileCountX = (totalWidth / tileWidth) + 1;
                } else {
                    tileCountX = totalWidth / tileWidth;
                }
                if (totalHeight % tileHeight != 0) {
                    tileCountY = (totalHeight / tileHeight) + 1;
                } else {
                    tileCountY = totalHeight / tileHeight;
                }
            }
        } else {
            updateBitmaps();
            loadResourceBitmap(bgColor);
        }
    }

    protected void updateBitmaps() {
        // The custom URI is used only while its file still exists. Otherwise the source cell is
        // used, and if neither is usable the current bitmaps stay as they are.
        if (!hasCustomBlurUri() || !MediaPathUtils.fileExists(customBlurUri.getPath())) {
            if (sourceItem != null && f.b(sourceItem.getFilteredBitmap())) {
                // The cell's rotation and background matrix are copied first, because blurBitmap
                // reads degree and backgroundMatrix.
                degree = sourceItem.degree;
                if (sourceItem instanceof GridImageItem) {
                    backgroundMatrix.setValues(sourceItem.getBackgroundValues());
                }
                f.d(previewBitmap);
                f.d(mainBitmap);
                // The preview is blurred from the unfiltered original and the main bitmap from the
                // filtered image.
                previewBitmap = blurBitmap(sourceItem.filterChain.getOriginalBitmap());
                mainBitmap = blurBitmap(sourceItem.getFilteredBitmap());
                return;
            }
            return;
        }
        f.d(mainBitmap);
        // decodeBlurUri also assigns mainBitmap itself. On failure it returns null and switches
        // the item to a solid-colour mode.
        mainBitmap = decodeBlurUri(customBlurUri);
    }

    public void setSourceItemAndClearUri(GridImageItem sourceItem) {
        // Choosing a grid cell as the blur source drops the custom URI; a null item changes
        // nothing.
        if (sourceItem != null) {
            this.sourceItem = sourceItem;
            customBlurUri = null;
        }
    }

    public void setSourceItem(GridImageItem item) {
        // Unlike setSourceItemAndClearUri, this keeps customBlurUri, which updateBitmaps still
        // prefers while its file exists.
        if (item != null) {
            sourceItem = item;
        }
    }

    /**
     * Persisted in the shader or non-shader preference set, as ItemUtils.isCollageSingleItem() selects.
     */
    public void setPatternUri(Uri patternUri) {
        this.patternUri = patternUri;
        AppPreferences.setPatternUri(context, this.patternUri, ItemUtils.isCollageSingleItem());
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBlurLevel(int blurLevel) {
        this.blurLevel = blurLevel;
    }

    public void setGradientPosition(int gradientPosition) {
        this.gradientPosition = gradientPosition;
    }

    @Override // com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem
    public void restoreState() {
        super.restoreState();
        String blurUriString = state.getString("mCustomBlurBgUri");
        if (!TextUtils.isEmpty(blurUriString)) {
            customBlurUri = Uri.parse(blurUriString);
        } else {
            customBlurUri = null;
        }
        // With no saved values, the item falls back to mode 4 (one of the solid-colour modes), id
        // White, colour -1 and blur level -1.
        backgroundMode = state.getInt("mBackgroundMode", 4);
        backgroundId = state.getString("mBackgroundId", "White");
        bgColor = state.getInt("mBgColor", -1);
        blurLevel = state.getInt("BlurLevel", -1);
        String patternUriString = state.getString("mPatternUri");
        if (TextUtils.isEmpty(patternUriString)) {
            patternUri = AppPreferences.getPatternUri(context, ItemUtils.isCollageSingleItem());
        } else {
            patternUri = Uri.parse(patternUriString);
        }
        int newGradientPosition = state.getInt("mGradientPosition", -1);
        // Must run before gradientPosition is overwritten below. The drawable is rebuilt only for
        // a valid position that differs from the current one, or when none has been built yet.
        if (isGradientMode() && newGradientPosition != -1 && (bgDrawable == null || gradientPosition != newGradientPosition)) {
            unnamed.BackgroundItem model = PatternCatalog.getGradientAt(newGradientPosition);
            if (model != null) {
                bgDrawable = DrawableFactory.createGradient(model.getOrientation(), model.getColors());
            }
        }
        gradientPosition = newGradientPosition;
        orgImageHeight = state.getInt("blurBgOrgImageHeight");
        orgImageWidth = state.getInt("blurBgOrgImageWidth");
    }

    public void setCustomBlurUri(Uri uri) {
        // A non-null URI makes the custom image the blur source and detaches the grid cell. Null
        // only clears the URI and leaves sourceItem as it is.
        customBlurUri = uri;
        if (uri != null) {
            sourceItem = null;
        }
    }

    public void setBackgroundMode(int mode, boolean fromShader) {
        backgroundMode = mode;
        // Also stores the mode; fromShader selects which preference set receives it.
        AppPreferences.setBackgroundMode(context, backgroundMode, fromShader);
    }

    protected void loadResourceBitmap(int color) {
        // The colour bitmap is rebuilt only when blurLevel is -1, and the previous one is passed
        // to f.d first.
        if (blurLevel == -1) {
            f.d(resourceBitmap);
            resourceBitmap = f.a(color);
        }
    }

    protected Bitmap blurBitmap(Bitmap sourceBitmap) {
        // The radius depends on whether the collage is a single item. The rotation is the
        // truncated degree, and the matrix is the shared backgroundMatrix that updateBitmaps sets.
        float radios = ItemUtils.getBlurRadius(context, ItemUtils.isCollageSingleItem());
        return f.a(sourceBitmap, blurLevel, (int) degree, backgroundMatrix, radios, false);
    }

    public void setBackgroundId(String id, boolean fromShader) {
        backgroundId = id;
        AppPreferences.setBackgroundId(context, backgroundId, fromShader);
    }

    /**
     * Centre-crops the pattern to the canvas aspect ratio and stretches the crop over the whole
     * canvas. For an 800x600 pattern on a 1000x500 canvas, minSide is 600 and the ratio is 2, so
     * the crop is 600x300 with source rect (100,150)-(700,450).
     */
    public void drawFit(Canvas canvas, Paint paint) {
        if (!f.b(patternBitmap)) {
            loadPatternBitmap();
        }
        if (f.b(patternBitmap)) {
            // Matching the canvas density keeps Canvas from rescaling the bitmap by a density
            // ratio.
            patternBitmap.setDensity(canvas.getDensity());
            int minSide;
            if (patternBitmap.getWidth() > patternBitmap.getHeight()) {
                minSide = patternBitmap.getHeight();
            } else {
                minSide = patternBitmap.getWidth();
            }
            float canvasRatio = ((float) canvas.getWidth()) / ((float) canvas.getHeight());
            int minWidth = minSide;
            int minHeight = minSide;
            // Square or landscape canvases keep the full crop width and shorten the height;
            // portrait canvases keep the height and narrow the width. Either way, the crop never
            // exceeds the pattern's shorter side.
            if (canvasRatio >= 1.0f) {
                minHeight = (int) (((float) minSide) / canvasRatio);
            } else {
                minWidth = (int) (((float) minSide) * canvasRatio);
            }
            Rect src = new Rect(
                    (patternBitmap.getWidth() / 2) - (minWidth / 2),
                    (patternBitmap.getHeight() / 2) - (minHeight / 2),
                    (patternBitmap.getWidth() / 2) - (minWidth / 2) + minWidth,
                    (patternBitmap.getHeight() / 2) - (minHeight / 2) + minHeight);
            RectF dst = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
            if (paint == null) {
                // Flag value 3 combines anti-aliasing and bitmap filtering.
                paint = new Paint(3);
            }
            canvas.drawBitmap(patternBitmap, src, dst, paint);
        }
    }

    public void setBgDrawable(Drawable drawable) {
        bgDrawable = drawable;
    }

    /**
     * Prepares the pattern-mode export source for an output of the given size and returns 0 on
     * every path. With a grid cell as the source, the cell is prepared at output size and its
     * filtered bitmap is blurred directly into mainBitmap.
     */
    public int loadBlurSource(int width, int height) {
        BitmapFactory.Options inJustDecodeBounds;
        loadResourceBitmap(bgColor);
        if (isPatternMode()) {
            if (customBlurUri != null) {
                int maxOutSize = Math.max(width, height);
                inJustDecodeBounds = new BitmapFactory.Options();
                sourceBitmap = null;
                // At blur level -1, sourceBitmap stays null. Level 0 samples for the full output
                // size; any other level samples for a square box capped at 720.
                if (blurLevel != -1) {
                    if (blurLevel == 0) {
                        inJustDecodeBounds.inSampleSize = f.a(width, height, orgImageWidth, orgImageHeight);
                    } else {
                        int MAX_PREPARE_ONCE_SIZE = 720;
                        // The cap is the smaller of 720 and the output's longer side: a 1080x1920
                        // output keeps 720, while a 500x400 output uses 500.
                        if (maxOutSize < 720) {
                            MAX_PREPARE_ONCE_SIZE = maxOutSize;
                        }
                        inJustDecodeBounds.inSampleSize = f.a(MAX_PREPARE_ONCE_SIZE, MAX_PREPARE_ONCE_SIZE, orgImageWidth, orgImageHeight);
                    }
                    sourceBitmap = f.a(context, customBlurUri, inJustDecodeBounds, 2);
                }
            } else if (sourceItem != null) {
                sourceItem.prepareForSave(width, height);
                if (f.b(sourceItem.filteredBitmap)) {
                    mainBitmap = blurBitmap(sourceItem.filteredBitmap);
                }
            }
        }
        return 0;
    }

    /**
     * Decodes in two passes. A bounds-only pass records the original size; then a decode sampled
     * for the layout size is rotated and, unless AppConfig disables blur, blurred into mainBitmap.
     */
    protected Bitmap decodeBlurUri(Uri uri) {
        if (uri != null) {
            rotation = f.a(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            f.b(context, uri, options);
            orgImageHeight = options.outHeight;
            orgImageWidth = options.outWidth;
            Logger.debug("BackgroundItem", "blurBgOrgImageHeight=" + orgImageHeight + ", blurBgOrgImageWidth=" + orgImageWidth);
            // A negative size from the bounds pass skips the full decode and falls through to the
            // reset below.
            if (orgImageHeight >= 0 && orgImageWidth >= 0) {
                options.inSampleSize = f.a(layoutWidth, layoutHeight, orgImageWidth, orgImageHeight);
                options.inJustDecodeBounds = false;
                Bitmap b = f.a(context, uri, options, 2);
                if (b != null) {
                    Matrix resultMatrix = new Matrix();
                    if (rotation != 0) {
                        resultMatrix.postRotate(rotation, 0.0f, 0.0f);
                    }
                    if (AppConfig.isBlurDisabled()) {
                        mainBitmap = f.a(b, resultMatrix);
                    } else {
                        mainBitmap = f.a(b, blurLevel, rotation, resultMatrix, ItemUtils.getBlurRadius(context, ItemUtils.isCollageSingleItem()), false);
                    }
                    return mainBitmap;
                }
            }
        }
        // Any failure (no URI, a negative size or a null decode) drops the custom URI and resets
        // the item to id White and mode 4, storing both in preferences.
        customBlurUri = null;
        backgroundId = "White";
        boolean fromShader = ItemUtils.isCollageSingleItem();
        AppPreferences.setBackgroundId(context, backgroundId, fromShader);
        setBackgroundMode(4, ItemUtils.isCollageSingleItem());
        bgColor = -1;
        return null;
    }

    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        EventLogger.log("BackgroundItem/Save");
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        if (isSolidColorMode()) {
            canvas.drawColor(bgColor);
        }
        if (isPatternMode()) {
            // mainBitmap is rebuilt here only when f.b does not accept it. The source is
            // sourceBitmap if loadBlurSource decoded one, otherwise the collage's selected image
            // with the stored backgroundMatrix.
            if (!f.b(mainBitmap)) {
                Matrix resultMatrix = new Matrix();
                // Rotation applies only to a custom-URI image; the selected-image branch below
                // replaces the matrix with backgroundMatrix anyway.
                if (!(rotation == 0 || customBlurUri == null)) {
                    resultMatrix.postRotate(rotation, 0.0f, 0.0f);
                }
                float radios = ItemUtils.getBlurRadius(context, ItemUtils.isCollageSingleItem());
                if (f.b(sourceBitmap)) {
                    if (AppConfig.isBlurDisabled()) {
                        mainBitmap = f.a(sourceBitmap, resultMatrix);
                    } else {
                        mainBitmap = f.a(sourceBitmap, blurLevel, rotation, resultMatrix, radios, false);
                    }
                } else {
                    ImageItem imageItem = ItemUtils.getCollageSelectedImage();
                    if (imageItem != null) {
                        resultMatrix.reset();
                        resultMatrix.set(backgroundMatrix);
                        if (AppConfig.isBlurDisabled()) {
                            mainBitmap = f.a(imageItem.getFilteredBitmap(), resultMatrix);
                        } else {
                            mainBitmap = f.a(imageItem.getFilteredBitmap(), blurLevel, (int) degree, resultMatrix, radios, false);
                        }
                    }
                }
            }
            if (f.b(mainBitmap)) {
                Rect src = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());
                RectF dst = new RectF(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight());
                canvas.drawBitmap(mainBitmap, src, dst, paint);
            }
        }
        if (isTileMode()) {
            Matrix m = new Matrix();
            // Tile counts were computed at layout size, so the canvas is scaled to the bitmap: a
            // 1080-wide layout saved into a 2160-wide bitmap gets an x scale of 2.
            m.postScale((1.0f * ((float) canvas.getWidth())) / ((float) layoutWidth),
                    (1.0f * ((float) canvas.getHeight())) / ((float) layoutHeight), 0.0f, 0.0f);
            canvas.save();
            canvas.concat(m);
            drawPattern(canvas, null);
            canvas.restore();
        }
        if (isFitMode()) {
            // No scale is needed here, because drawFit sizes its crop and destination from the
            // canvas itself.
            canvas.save();
            drawFit(canvas, null);
            canvas.restore();
        }
        if (isGradientMode()) {
            drawGradient(canvas, 255);
        }
        f.d(sourceBitmap);
        f.d(mainBitmap);
    }

    @Override
    public void updateItem() {
        f.d(mainBitmap);
        f.d(resourceBitmap);
        f.d(previewBitmap);
        mainBitmap = null;
        resourceBitmap = null;
        previewBitmap = null;
    }

    @Override
    public void drawOnCanvas(Canvas canvas) {
        // A class-wide lock, also taken by drawPattern. Java locks are reentrant, so the nested
        // acquire there does not block this thread.
        synchronized (BackgroundItem.class) {
            Paint paint = new Paint(3);
            if (isSolidColorMode()) {
                canvas.drawColor(bgColor);
            }
            if (isPatternMode()) {
                Bitmap backgroundBitmap = null;
                // The preview bitmap stands in for mainBitmap only when useCachedBitmap is set and
                // the blur source is not a custom URI.
                if (useCachedBitmap && !hasCustomBlurUri()) {
                    backgroundBitmap = previewBitmap;
                } else {
                    backgroundBitmap = mainBitmap;
                }
                if (f.b(backgroundBitmap)) {
                    // The image is stretched to the layout size, not the canvas size.
                    RectF dst = new RectF(0.0f, 0.0f, (float) layoutWidth, (float) layoutHeight);
                    try {
                        canvas.drawBitmap(backgroundBitmap, (Rect) null, dst, paint);
                    } catch (Exception e) {
                        // A drawing exception is reported through CommonUtils.reportCrash and does
                        // not leave drawOnCanvas.
                        CommonUtils.reportCrash(e);
                    }
                }
            }
            if (isFitMode()) {
                drawFit(canvas, paint);
            }
            if (isTileMode()) {
                drawPattern(canvas, paint);
            }
            if (isGradientMode()) {
                drawGradient(canvas, 255);
            }
        }
    }

    /**
     * Stretches the gradient drawable over the whole canvas at the given alpha (0 to 255). With no
     * drawable, nothing is drawn.
     */
    void drawGradient(Canvas canvas, int alpha) {
        if (bgDrawable != null) {
            bgDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            bgDrawable.setAlpha(alpha);
            bgDrawable.draw(canvas);
        }
    }

    /**
     * Loads the pattern if needed, then tiles it from the top-left corner in tileCountY rows of
     * tileCountX tiles. The last row and column may extend past the canvas edge.
     */
    void drawPattern(Canvas canvas, Paint paint) {
        if (!f.b(patternBitmap)) {
            loadPatternBitmap();
        }
        if (f.b(patternBitmap)) {
            synchronized (BackgroundItem.class) {
                patternBitmap.setDensity(canvas.getDensity());
                for (int i = 0; i < tileCountY; i++) {
                    for (int j = 0; j < tileCountX; j++) {
                        canvas.drawBitmap(patternBitmap,
                                (patternBitmap.getWidth() * j),
                                (patternBitmap.getHeight() * i),
                                paint);
                    }
                }
            }
        }
    }

    private void loadPatternBitmap() {
        if (patternUri.toString().startsWith(new StringBuilder("android.resource://").append(CommonUtils.getPackageName2()).toString())) {
            int resId = DensityUtils.getResourceId(context, MediaPathUtils.getFileName(patternUri.toString()));
            LogBuilder.log("resId = ", resId, "BackgroundItem");
            Bitmap bmpTmp = f.a(context.getResources(), resId);
            f.d(patternBitmap);
            patternBitmap = bmpTmp;
            return;
        }
        Logger.debug("BackgroundItem", "mPatternUri = " + patternUri);
        Bitmap pattern = null;
        String path = patternUri.toString();
        try {
            pattern = BitmapFactory.decodeFile(path);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        patternBitmap = pattern;
    }
}
