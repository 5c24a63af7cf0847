/*
 * Draws a movable, styleable block of text on a collage and saves and restores its style. Three
 * TextPaint and StaticLayout pairs (main fill, border and shadow) share one text, wrap width
 * (textWidth), alignment and line spacing; setters for alignment, spacing, border width, blur,
 * letter spacing, case and typeface rebuild all three through rebuildTextLayouts, which then calls
 * updateTransform to recompute the box corners in originalPoints and map them into points. The
 * paints are created by initTextPaint, initBorderPaint and initShadowPaint, which
 * loadFromPreferences and restoreState call, so one of those must run before reset, any paint
 * setter or any draw. drawOnCanvas and drawOnBitmap both hand off to drawContent, which stacks
 * background, shadows, border and fill under matrix, or under layoutMatrix in vertical layout mode
 * 1. applyPresetStyle calls reset first and then turns on preset effects (texture, clip layers,
 * rainbow spans, gradients), and setTextColor turns most of them off again.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.util.Arrays;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.EventLogger;
import unnamed.FontLoader;
import unnamed.MediaPathUtils;
import unnamed.Logger;

/**
 * Uses inherited state that is not declared here (matrix, points, originalPoints, boundPadding,
 * boundWidth, scale, layoutWidth, layoutHeight, context and the state bundle), so the base class
 * must set these up before this class uses them.
 */
public class TextItem extends TimedItem {
    /**
     * Builds the placeholder text with LogBuilder from a space, the nn string resource and another
     * space.
     */
    public static String getDefaultText(Context context) {
        return LogBuilder.newBuilder(" ")
                .append(context.getResources().getString(R.string.nn))
                .append(" ").toString();
    }

    private TextPaint mainPaint;
    private TextPaint shadowPaint;
    private TextPaint borderPaint;
    private Paint backgroundPaint;
    /**
     * Main, shadow and border layouts must be built from the same text, width, alignment and
     * spacing, or the border and shadow copies will not line up under the fill.
     */
    private StaticLayout layout;
    private StaticLayout shadowLayout;
    private StaticLayout borderLayout;
    private Matrix layoutMatrix = new Matrix();
    private Drawable backgroundDrawable;
    private Bitmap backgroundBitmap;
    private int extraHeight;
    /**
     * Value 1 is the vertical mode tested by isVerticalLayout: the box then spans the full
     * layoutWidth and layoutMatrix is used in place of matrix. Value 2 is the default.
     */
    private int layoutMode = 2;
    /**
     * Alpha values run from 0 to 255 and come from the progress setters. shadowAlpha starts at 0,
     * so shadows are invisible until setShadowProgress gets a nonzero progress.
     */
    private int backgroundAlpha = 255;
    private int alpha = 255;
    private int shadowAlpha = 0;
    private int shadowProgress;
    private int opacityProgress = 0;
    private int backgroundProgress = 0;
    private float blurRadius;
    private int blurProgress;
    /**
     * shadowDx, shadowDy and shadowColors are read with the same index in drawContent, so the
     * offset arrays need at least as many entries as shadowColors.
     */
    private float[] shadowDx;
    private float[] shadowDy;
    private int[] shadowColors;
    private float lineSpacingMult;
    private int spacingMultProgress;
    private int sidePadding = DensityUtils.dpToPx(context, 35.0f);
    private int minWidth;
    /**
     * 0xffffffec is the marker value that hasBackground and drawContent read as "no solid
     * background colour"; reset and setBackgroundDrawable put it back.
     */
    private int backgroundColor = 0xffffffec;
    private int cornerRadius;
    /**
     * Wrap width shared by all three layouts, in pixels. Unless fixedWidth is in force it is the
     * widest line, capped at layoutWidth minus sidePadding, or at layoutWidth in vertical mode.
     */
    private int textWidth;
    private int textColor = Color.WHITE;
    private int borderColor;
    private int borderWidthProgress;
    private int strokeWidth;
    private String fontName;
    private int textSize = 24;
    private float inset;
    private float fixedWidth;
    private boolean isLightFont;
    private Bitmap textureBitmap;
    private String texturePath;
    private float letterSpacing;
    private int letterSpacingProgress;
    /**
     * Cycled per character by the TOONISH preset: character i gets rainbowColors[i % 8].
     */
    private int rainbowColors[] = new int[]{
            Color.parseColor("#7B4DEA"),
            Color.parseColor("#2DDD78"),
            Color.parseColor("#FF5946"),
            Color.parseColor("#A47EF7"),
            Color.parseColor("#FFE700"),
            Color.parseColor("#E7465B"),
            Color.parseColor("#2CBDE2"),
            Color.parseColor("#FF850C")
    };
    /**
     * Filled together by the Bebas preset; clipRects has the same length as layerColors and is
     * refilled on every draw.
     */
    private int[] layerColors;
    private Rect[] clipRects;
    private boolean isPresetStyle;
    private int presetId = -1;
    private int textGradientId;
    private float textGradientRotation;
    private int borderGradientId;
    private float borderGradientRotation;
    /**
     * 1 keeps the text as typed, 2 upper case, 3 first letter upper case, 4 lower case.
     */
    private int caseMode = 1;
    /**
     * Text as typed before any case change, so caseMode 1 can bring it back after an upper or
     * lower case pass.
     */
    private String inputText;
    /**
     * -1 in both means no fixed position was given, and loadFromPreferences then centres the text
     * in the layout area.
     */
    private int offsetX;
    private int offsetY;
    private int scaleReference = -1;
    private boolean isToonish;
    private boolean hasClipLayers;
    /**
     * Set by the Homework Normal preset. It adds padding and extra height and draws the background
     * as the vu drawable tinted by backgroundBitmap.
     */
    private boolean isHomework;
    /**
     * Set once the user drags the width. setTypeface then keeps that width in horizontal mode and
     * does not re-measure.
     */
    private boolean isResized;
    private boolean isInsanibu;
    private String text;
    private boolean isLinearGradientFont;
    private boolean fixedWidthEnabled;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private Typeface typeface;
    private boolean hasShadow = true;
    private boolean hasBorder = true;

    /**
     * Initialize Text Item
     */
    public TextItem() {
        // Only scalar defaults are set here; mainPaint, borderPaint, shadowPaint and the layouts
        // stay null until loadFromPreferences or restoreState runs.
        super();
        minWidth = DensityUtils.dpToPx(context, 50.0f);
        cornerRadius = DensityUtils.dpToPx(context, 5.0f);
        offsetX = -1;
        offsetY = -1;
        strokeWidth = DensityUtils.dpToPx(context, 0);
        borderColor = 0xFF000000;
        // The default single shadow is drawn first and the text afterwards at (-4, -4), so the
        // shadow appears 4 px below and to the right of the fill.
        shadowDx = new float[]{-4};
        shadowDy = new float[]{-4};
        shadowColors = new int[]{0xFF000000};
        blurRadius = 10.0f;
        lineSpacingMult = 1.0f;
        inset = 0.0f;
        letterSpacing = 0.0f;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        boundPadding = DensityUtils.dpToPx(context, 10.0f);
        alpha = 255;
        shadowAlpha = 0;
    }

    /**
     * Rebuilds the box corners from the current layout. Indices 0 to 7 are the top-left,
     * top-right, bottom-right and bottom-left corners, and 8 and 9 are the centre. It then maps
     * them through the active matrix into points for hit tests and bounds.
     */
    private void updateTransform(boolean reboundTransform) {
        // Old box size, read before originalPoints is overwritten, so the size change can be used
        // to re-centre.
        float width = originalPoints[2] - originalPoints[0];
        float height = originalPoints[5] - originalPoints[1];
        // Horizontal example: a 300 px layout with boundPadding 15 and boundWidth 3 gives 300 + 18
        // * 2 = 336. Vertical mode takes the full layoutWidth and starts at x = 0.
        float contentWidth = layoutMode == 1 ? layoutWidth : layout.getWidth() + (boundPadding + boundWidth) * 2;
        float contentHeight = layout.getHeight() + (boundPadding + boundWidth) * 2 + extraHeight;
        originalPoints[0] = layoutMode == 1 ? 0 : -(boundPadding + boundWidth);
        originalPoints[1] = -(boundPadding + boundWidth);
        originalPoints[2] = originalPoints[0] + contentWidth;
        originalPoints[3] = -(boundPadding + boundWidth);
        originalPoints[4] = originalPoints[0] + contentWidth;
        originalPoints[5] = originalPoints[1] + contentHeight;
        originalPoints[6] = layoutMode == 1 ? 0 : -(boundPadding + boundWidth);
        originalPoints[7] = originalPoints[1] + contentHeight;
        originalPoints[8] = originalPoints[0] + contentWidth / 2;
        originalPoints[9] = originalPoints[1] + contentHeight / 2;
        // Pre-translating by half the size change keeps the box centre still. For example, growing
        // from 200 to 260 wide shifts by -30. This is skipped in vertical mode, for fixed-width
        // text and when an explicit offsetY is set.
        if (!isVerticalLayout() && reboundTransform && width != 0 && height != 0 && offsetY == -1 && !fixedWidthEnabled) {
            matrix.preTranslate((width - contentWidth) / 2, (height - contentHeight) / 2);
        }
        Matrix transformMatrix = isVerticalLayout() ? layoutMatrix : matrix;
        transformMatrix.mapPoints(points, originalPoints);
    }

    /**
     * Height of the main layout in pixels; gradient bitmaps and the Calypsoka gradient are sized
     * from it.
     */
    private float getTextHeight() {
        return layout.getHeight();
    }

    /**
     * Uses textWidth as already set by initTextPaint or initBorderPaint. The black colour here is
     * replaced per copy in drawContent.
     */
    private void initShadowPaint() {
        shadowPaint = new TextPaint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setTypeface(typeface);
        shadowPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
        shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shadowPaint.setColor(Color.BLACK);
        shadowLayout = new StaticLayout(text, shadowPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
    }

    /**
     * Measures with mainPaint, so initTextPaint must run first. It recomputes textWidth the same
     * way initTextPaint does.
     */
    private void initBorderPaint() {
        borderPaint = new TextPaint();
        borderPaint.setAntiAlias(true);
        borderPaint.setTypeface(typeface);
        borderPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (fixedWidthEnabled && fixedWidth != 0) {
            textWidth = (int) fixedWidth;
        } else {
            textWidth = Math.min(Math.round(measureTextWidth(mainPaint, text)), layoutMode == 1 ? layoutWidth : layoutWidth - sidePadding);
        }
        borderLayout = new StaticLayout(text, borderPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
    }

    /**
     * Writes the text style under fixed keys. The SaveTextState flag lets restoreState tell a text
     * item's bundle apart and skip restoring otherwise.
     */
    @Override
    public void saveState() {
        super.saveState();
        state.putBoolean("SaveTextState", true);
        state.putInt("KEY_TEXT_COLOR", textColor);
        state.putString("KEY_TEXT_ALIGNMENT", alignment.toString());
        state.putString("KEY_TEXT_FONT", fontName);
        state.putString("TextItemText", text);
        state.putString("mInputText", inputText);
        state.putString("TextItemPos", Arrays.toString(originalPoints));
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        // The 3x3 matrix is kept as the Arrays.toString form of its nine values; restoreState
        // parses it back.
        state.putString("TextItemMatrixValue", Arrays.toString(matrixValues));
        state.putInt("mSpacingMultProgress", spacingMultProgress);
        state.putInt("letterSpacingProgress", letterSpacingProgress);
        state.putInt("mTextGradientId", textGradientId);
        state.putFloat("mTextGradientRotation", textGradientRotation);
        state.putInt("mBorderGradientId", borderGradientId);
        state.putFloat("mBorderGradientRotation", borderGradientRotation);
        state.putBoolean("isLightFont", isLightFont);
        state.putBoolean("isLinearGradientFont", isLinearGradientFont);
    }

    /**
     * Returns the style to defaults. It dereferences all three paints, so the paints must already
     * exist. The progress setters called here also rebuild the layouts.
     */
    public void reset() {
        textSize = 24;
        boundPadding = isVerticalLayout() ? 0 : DensityUtils.dpToPx(context, 5.0f);
        alignment = Layout.Alignment.ALIGN_NORMAL;
        caseMode = 1;
        // setTextColor also clears shaders, gradient ids, texture and the rainbow and clip-layer
        // flags.
        setTextColor(0xffffffec);
        textColor = 0xffffffec;
        setOpacity(0);
        setBackgroundProgress(0);
        setBorderWidth(0);
        setShadowProgress(0);
        setBlurProgress(0);
        setLetterSpacing(0);
        setSpacingMult(0);

        backgroundColor = 0xffffffec;
        backgroundDrawable = null;

        setBorderColor(0xFF000000);

        shadowColors = new int[]{0xFF000000};
        shadowDx = new float[]{-4};
        shadowDy = new float[]{-4};
        // Removes the glow shadow layer set by the Lobster preset, restoreState and
        // applyTextStyle, and any gradient or texture shader.
        mainPaint.clearShadowLayer();
        mainPaint.setShader(null);
        borderPaint.clearShadowLayer();
        borderPaint.setShader(null);
        shadowPaint.clearShadowLayer();
        shadowPaint.setShader(null);

        isToonish = false;
        hasClipLayers = false;
        layerColors = null;
        clipRects = null;
        // Bitmaps owned by this item are recycled before the references are dropped, so they must
        // not be shared with other items.
        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        isHomework = false;
        isLightFont = false;
        isLinearGradientFont = false;
        extraHeight = 0;
        isInsanibu = false;

        presetId = -1;
        textGradientId = 0;
        borderGradientId = 0;
    }

    public boolean isBorderEnabled() {
        return hasBorder;
    }

    public boolean isShadowEnabled() {
        return hasShadow;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public int getBackgroundProgress() {
        return backgroundProgress;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    public int getBorderGradientId() {
        return borderGradientId;
    }

    public float getBorderGradientRotation() {
        return borderGradientRotation;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getFontName() {
        return fontName;
    }

    public int getPresetId() {
        return presetId;
    }

    public float getInset() {
        return inset;
    }

    public int getLetterSpacingProgress() {
        return letterSpacingProgress;
    }

    /**
     * Returns 0 until initTextPaint has built the main layout.
     */
    public int getLineCount() {
        return layout != null ? layout.getLineCount() : 0;
    }

    /**
     * Smallest box width: 50 dp of text plus padding and border on both sides.
     */
    public float getPaddedMinWidth() {
        return minWidth + (boundPadding + boundWidth) * 2;
    }

    public int getShadowProgress() {
        return shadowProgress;
    }

    public int getSpacingMultProgress() {
        return spacingMultProgress;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public String getText() {
        return text;
    }

    public int getOpacityProgress() {
        return opacityProgress;
    }

    public int getCaseMode() {
        return caseMode;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Loads a gradient bitmap the size of the text block and uses it as a mirrored, tiled shader
     * for the fill. A nonzero rotation draws into a rotated copy and recycles the source. If no
     * bitmap comes back, the previous shader is kept, but the ids are still stored and the texture
     * is still dropped.
     */
    public void setTextGradient(int gradientId, float gradientRotation) {
        this.textGradientId = gradientId;
        this.textGradientRotation = gradientRotation;
        Bitmap bitmap = com.bumptech.glide.load.f.a(context, textWidth, (int) getTextHeight(),
                DensityUtils.getResourceUri(context, gradientId));
        if (bitmap != null) {
            BitmapShader bitmapShader;
            if (gradientRotation == 0) {
                bitmapShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix1 = new Matrix();
                matrix1.setRotate(gradientRotation);
                Bitmap matrixBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix1, false);
                bitmap.recycle();
                bitmapShader = new BitmapShader(matrixBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            }
            mainPaint.setShader(bitmapShader);
        }
        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        // A bitmap gradient replaces the Calypsoka linear gradient, so restoreState must not
        // re-create that gradient.
        isLinearGradientFont = false;
    }

    public int getTextGradientId() {
        return textGradientId;
    }

    /**
     * Scales the text to fit a target box. The ratio is targetWidth over the unwrapped width
     * without padding. For example, a target of 300 and a measured 160 with boundPadding 5 gives
     * 300 / 150 = 2, and wrapWidth / 2 becomes the unscaled wrap width.
     */
    public void fitToBounds(float boundX, float boundY, float targetWidth, float wrapWidth) {
        StaticLayout measureLayout = new StaticLayout(this.text, mainPaint, Math.round(measureTextWidth(mainPaint, this.text)), alignment, 1.0f, 0.0f, true);
        float scale = targetWidth / ((float) measureLayout.getWidth() - boundPadding * 2);
        fixedWidth = wrapWidth / scale;
        // fixedWidth only takes effect here when fixedWidthEnabled is already true; otherwise the
        // width is measured again.
        rebuildTextLayouts(true);
        // Offsets that put the layout's centre on (boundX, boundY) before scaleBy receives the
        // ratio and that same point.
        float centerX = boundX - layout.getWidth() / 2.0f;
        float centerY = boundY - layout.getHeight() / 2.0f;
        matrix.postTranslate(centerX, centerY);
        matrix.mapPoints(points, originalPoints);
        layoutMatrix.postTranslate(0, centerY);
        scaleBy(scale, boundX, boundY);
    }

    public float getTextGradientRotation() {
        return textGradientRotation;
    }

    public void setInset(float boundRadius) {
        inset = boundRadius;
    }

    /**
     * Mode 1 switches hit testing, bounds and drawing to layoutMatrix.
     */
    public boolean isVerticalLayout() {
        return layoutMode == 1;
    }

    /**
     * Always drops the border gradient shader. The colour is set on the paint only when it
     * changes, and drawContent sets it again on every draw.
     */
    public void setBorderColor(int color) {
        borderPaint.setShader(null);
        if (borderColor != color) {
            borderColor = color;
            borderPaint.setColor(borderColor);
        }
    }

    /**
     * Loads colour, alignment and font from shared preferences, builds the paints and layouts and
     * positions the item. It returns false on every path.
     */
    public boolean loadFromPreferences() {
        SharedPreferences preferences = AppPreferences.getPreferences(context);
        textColor = preferences.getInt("KEY_TEXT_COLOR", Color.WHITE);
        if (!fixedWidthEnabled) {
            // Scales the default size with screen width in dp. A 1080 px wide screen at density 3
            // is 360 dp, so 360 * 20 / 320 = 22 in integer maths.
            textSize = (int) (0.5f + DensityUtils.getScreenWidth(context)
                    / context.getResources().getDisplayMetrics().density) * 20 / 320;
        }
        alignment = Layout.Alignment.valueOf(preferences.getString("KEY_TEXT_ALIGNMENT", Layout.Alignment.ALIGN_CENTER.toString()));
        fontName = preferences.getString("KEY_TEXT_FONT", "Roboto-Medium.ttf");
        typeface = FontLoader.getTypeface(context, fontName);
        if (layoutMode == 1) {
            textSize = 20;
            boundPadding = 0;
        } else if (layoutMode == 2) {
            boundPadding = DensityUtils.dpToPx(context, 5);
        }
        // Order matters: initBorderPaint measures with mainPaint, and the matrix setup below reads
        // layout.getHeight.
        initTextPaint();
        initBorderPaint();
        initShadowPaint();
        matrix.reset();
        layoutMatrix.reset();
        // An explicit offset wins. Otherwise, unless the width is fixed, the text is centred in
        // the layout area: horizontally only under matrix, and vertically under both matrices.
        if (offsetY != -1 && offsetX != -1) {
            matrix.postTranslate(offsetX, offsetY);
            layoutMatrix.postTranslate(0, offsetY);
        } else if (!fixedWidthEnabled) {
            layoutMatrix.postTranslate(0, (this.layoutHeight - layout.getHeight()) / 2.0f);
            matrix.postTranslate(
                    (this.layoutWidth - layout.getWidth()) / 2.0f,
                    (this.layoutHeight - layout.getHeight()) / 2.0f);
        }
        // With rebound true, a horizontal item whose offsetY is unset is also re-centred on its
        // previous box size.
        updateTransform(true);
        return false;
    }

    /**
     * Maps progress to a stroke in sp: progress / 20. For example, 20 gives 1 sp and 100 gives 5
     * sp. Progress below 0 or above 100 is stored but leaves the stroke unchanged. TypedValue unit
     * 2 is COMPLEX_UNIT_SP.
     */
    public void setBorderWidth(int progress) {
        borderWidthProgress = progress;
        float width = borderWidthProgress / 20.0f;
        if (width < 0 || width > 5) {
            return;
        }
        strokeWidth = (int) TypedValue.applyDimension(2, width, context.getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(strokeWidth);
        rebuildTextLayouts(false);
    }

    /**
     * Creates the fill paint and the main layout, and sets textWidth, which the border and shadow
     * setup reuse. Text must be non-null here because it is measured.
     */
    public void initTextPaint() {
        mainPaint = new TextPaint();
        mainPaint.setAntiAlias(true);
        mainPaint.setColor(textColor);
        mainPaint.setTypeface(typeface);
        mainPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
        mainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (fixedWidthEnabled && fixedWidth != 0) {
            textWidth = (int) fixedWidth;
        } else {
            textWidth = Math.min(Math.round(measureTextWidth(mainPaint, text)), layoutMode == 1 ? layoutWidth : layoutWidth - sidePadding);
        }
        layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
    }

    /**
     * Progress maps inversely to blur radius: 0 gives 10, 50 gives 5 and 100 gives 0, and
     * drawContent then uses no blur mask at all.
     */
    public void setBlurProgress(int progress) {
        blurProgress = progress;
        blurRadius = ((100 - blurProgress) / 100f) * 10;
        rebuildTextLayouts(false);
    }

    public boolean isPresetStyle() {
        return isPresetStyle;
    }

    public void setPresetStyle(boolean presetStyle) {
        isPresetStyle = presetStyle;
    }

    /**
     * Re-applies padding for the current mode and rebuilds the three layouts at a freshly measured
     * width. It passes false to updateTransform, so the box grows in place and is not re-centred.
     */
    public void updatePaddingAndLayout() {
        if (isHomework) {
            boundPadding = DensityUtils.dpToPx(context, 15);
        } else {
            boundPadding = isVerticalLayout() ? 0 : DensityUtils.dpToPx(context, 5);
        }
        if (fixedWidthEnabled && fixedWidth != 0) {
            textWidth = (int) fixedWidth;
        } else {
            textWidth = Math.min(Math.round(measureTextWidth(mainPaint, text)), layoutMode == 1 ? layoutWidth : layoutWidth - sidePadding);
        }
        layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        borderLayout = new StaticLayout(text, borderPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        shadowLayout = new StaticLayout(text, shadowPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        updateTransform(false);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void shrinkWidthToText() {
        Logger.debug("TextItem", "resetTextWidth");
        if (layoutMode != 1) {
            if (!fixedWidthEnabled) {
                int newWidth = Math.round(measureTextWidth(mainPaint, text));
                if (textWidth <= newWidth) {
                    return;
                }
                textWidth = newWidth;
                layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
                borderLayout = new StaticLayout(text, borderPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
                shadowLayout = new StaticLayout(text, shadowPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
                updateTransform(true);
            }
        }
    }

    /**
     * With the flag true the wrap width is recalculated from the text; with false the current
     * textWidth is kept, so a width the user dragged survives style changes.
     */
    public void rebuildTextLayouts(boolean realingeAndRebuild) {
        if (realingeAndRebuild) {
            if (fixedWidthEnabled && fixedWidth != 0) {
                textWidth = (int) fixedWidth;
            } else {
                textWidth = Math.min(Math.round(measureTextWidth(mainPaint, text)), layoutMode == 1 ? layoutWidth : layoutWidth - sidePadding);
            }
        }
        layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        borderLayout = new StaticLayout(text, borderPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        shadowLayout = new StaticLayout(text, shadowPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        if (scaleReference != -1) {
            float scale = ((float) (scaleReference - offsetX)) / textWidth;
            matrix.preScale(scale, scale);
        }
        updateTransform(true);
    }

    /**
     * True for any opacity progress above 0, since that lowers alpha below 255.
     */
    public boolean isTransparent() {
        return alpha != 255;
    }

    /**
     * True when a solid colour other than the marker value is set, or a background drawable is
     * present.
     */
    public boolean hasBackground() {
        return backgroundColor != 0xffffffec || backgroundDrawable != null;
    }

    /**
     * Maps progress to a line spacing multiplier of 1 + 5 * progress / 1000. For example, 200
     * gives 2.0. Progress below -200 or above 50,800 is stored but ignored.
     */
    public void setSpacingMult(int progress) {
        spacingMultProgress = progress;
        float spacing = 1 + 5 * (spacingMultProgress / 1000.0f);
        if (spacing < 0 || spacing > 255) {
            return;
        }
        lineSpacingMult = spacing;
        rebuildTextLayouts(false);
    }

    /**
     * Returns an axis-aligned box centred on the rotate point. Width is the x distance between the
     * first two mapped corners and height is the y distance between the second and third.
     */
    @Override
    public RectF getBounds() {
        float centerX = getRotateX();
        float centerY = getRotateY();
        float width = Math.abs(points[2] - points[0]);
        float height = Math.abs(points[5] - points[3]);
        return new RectF(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
    }

    /**
     * Progress is transparency: 0 gives alpha 255 and 40 gives 0.6 * 255 = 153. Out-of-range
     * progress is stored but leaves alpha unchanged.
     */
    public void setOpacity(int progress) {
        opacityProgress = progress;
        int alpha_scaled_255 = (int) ((100 - opacityProgress) / 100f * 255);
        if (alpha_scaled_255 < 0 || alpha_scaled_255 > 255) {
            return;
        }
        alpha = alpha_scaled_255;
        // Shadow alpha is derived from alpha, so it is recomputed here to keep shadows in step
        // with the new opacity.
        setShadowProgress(getShadowProgress());
    }

    /**
     * Re-cases the current text, not the typed input, except mode 1, which restores inputText.
     * Mode 3 lowercases everything after the first character. Empty text stores the mode without
     * rebuilding.
     */
    public void setCaseMode(int mode) {
        caseMode = mode;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (caseMode == 1) {
            this.text = inputText;
        } else if (caseMode == 2) {
            text = text.toUpperCase();
        } else if (caseMode == 3) {
            if (text.length() == 1) {
                text = text.toUpperCase();
            } else if (text.length() > 1) {
                text = text.substring(0, 1).toUpperCase()
                        + text.substring(1).toLowerCase();
            }
        } else if (caseMode == 4) {
            text = text.toLowerCase();
        }
        rebuildTextLayouts(false);
    }

    /**
     * Setting a plain colour clears every fill effect: gradient shader and ids, texture bitmap
     * (recycled), rainbow spans, clip layers and the linear gradient flag.
     */
    public void setTextColor(int color) {
        mainPaint.setShader(null);
        textGradientId = 0;
        textGradientRotation = 0;
        textColor = color;
        mainPaint.setColor(textColor);
        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        isToonish = false;
        hasClipLayers = false;
        isLinearGradientFont = false;
    }

    /**
     * Changes the size on all three paints but does not rebuild the layouts; a later
     * rebuildTextLayouts or updatePaddingAndLayout is needed before the new size shows.
     */
    public void setTextSize(int size) {
        if (textSize != size) {
            textSize = size;
            mainPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
            borderPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
            shadowPaint.setTextSize(DensityUtils.dpToPx(context, textSize));
        }
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Restores what saveState wrote, rebuilds paints and layouts, and then re-applies spacing and
     * fill effects. It does nothing when the bundle lacks the SaveTextState flag.
     */
    @Override
    public void restoreState() {
        super.restoreState();
        if (!state.getBoolean("SaveTextState", false)) {
            return;
        }
        textColor = state.getInt("KEY_TEXT_COLOR", Color.WHITE);
        // valueOf needs the alignment name that saveState always writes next to the flag.
        alignment = Layout.Alignment.valueOf(state.getString("KEY_TEXT_ALIGNMENT"));
        fontName = state.getString("KEY_TEXT_FONT");
        typeface = FontLoader.getTypeface(context, fontName);
        text = state.getString("TextItemText");
        inputText = state.getString("mInputText");
        spacingMultProgress = state.getInt("mSpacingMultProgress");
        letterSpacingProgress = state.getInt("letterSpacingProgress");
        textGradientId = state.getInt("mTextGradientId");
        textGradientRotation = state.getFloat("mTextGradientRotation");
        borderGradientId = state.getInt("mBorderGradientId");
        borderGradientRotation = state.getFloat("mBorderGradientRotation");
        isLightFont = state.getBoolean("isLightFont", false);
        isLinearGradientFont = state.getBoolean("isLinearGradientFont", false);

        // Corners are cleared and then rebuilt by updateTransform from the freshly built layout,
        // not read back from the saved points.
        Arrays.fill(originalPoints, 0);
        Arrays.fill(points, 0);
        if (state.getString("TextItemMatrixValue") != null) {
            float[] matrixValues = DensityUtils.parseFloatArray(state.getString("TextItemMatrixValue"));
            matrix.setValues(matrixValues);
        }
        // Paints must exist before setLetterSpacing and setSpacingMult, because both write to the
        // paints and rebuild the layouts.
        initTextPaint();
        initBorderPaint();
        initShadowPaint();
        updateTransform(true);
        setLetterSpacing(letterSpacingProgress);
        setSpacingMult(spacingMultProgress);
        // Gradients are re-applied last because they are sized from textWidth and the layout
        // height. A text gradient also resets isLinearGradientFont.
        if (isLinearGradientFont) {
            LinearGradient linearGradient = new LinearGradient(textWidth / 2, 0.0f, textWidth / 2, getTextHeight(), Color.parseColor("#24F3F6"), Color.parseColor("#FF1F91"), Shader.TileMode.CLAMP);
            mainPaint.setShader(linearGradient);
        }
        if (textGradientId != 0) {
            setTextGradient(textGradientId, textGradientRotation);
        }
        if (borderGradientId != 0) {
            setBorderGradient(borderGradientId, borderGradientRotation);
        }
        if (isLightFont) {
            mainPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#FF1CD1"));
        }
    }

    /**
     * Returns the widest line in pixels, splitting on the system line separator (default "\n"). An
     * empty string measures 0.
     */
    private float measureTextWidth(TextPaint textPaint, String text) {
        float w = 0;
        String[] lines = text.split(System.getProperty("line.separator", "\n"));
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            float currentW = textPaint.measureText(line);
            if (currentW > w) {
                w = currentW;
            }
        }
        return w;
    }

    /**
     * In homework mode the colour is painted into a full layout-size bitmap that later tints the
     * vu shape. Otherwise it becomes the plain background and any drawable is dropped. Either way
     * the preset id is cleared.
     */
    public void setBackgroundColor(int color) {
        if (isHomework) {
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.vu);
            Bitmap bitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(color);
            backgroundBitmap = bitmap;
        } else {
            backgroundColor = color;
            backgroundDrawable = null;
        }
        presetId = -1;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public void setFixedWidthEnabled(boolean fixedWidthEnabled) {
        this.fixedWidthEnabled = fixedWidthEnabled;
    }

    /**
     * Draws the item on screen through the active matrix. The selection outline is drawn only for
     * a selected, locked item.
     */
    @Override
    @TargetApi(11)
    public void drawOnCanvas(Canvas canvas) {
        canvas.save();
        Matrix m = isVerticalLayout() ? layoutMatrix : matrix;
        canvas.concat(m);
        canvas.setDrawFilter(drawFilter);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Vertical mode uses a scale of 1 because layoutMatrix only ever gets translations in this
        // class.
        double actualScale = isVerticalLayout() ? 1.0d : scale;
        if (selected && isLocked()) {
            // Dividing by the scale keeps the stroke and corner radius at a fixed on-screen size
            // after the matrix scales them. For example, boundWidth 6 at scale 2 becomes 3 in
            // local units.
            paint.setStrokeWidth((float) (((double) boundWidth) / actualScale));
            drawBackgroundRect(canvas, paint);
            drawContent(canvas);
            paint.setColor(context.getResources()
                    .getColor(R.color.hw));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(new RectF(originalPoints[0], originalPoints[1], originalPoints[4], originalPoints[5]),
                    (float) (((double) boundRoundCornerWidth) / actualScale), (float) (((double) boundRoundCornerWidth) / actualScale), paint);
        } else {
            drawBackgroundRect(canvas, paint);
            drawContent(canvas);
        }
        canvas.restore();
    }

    /**
     * Drag-resizes the wrap width by a screen delta converted to local units. For example, +30 px
     * at scale 1.5 adds 20. The width never drops below the smaller of minWidth and the widest
     * line, and shrinking stops once it is there.
     */
    public void resizeWidth(float delta) {
        int minTextWidth = Math.min(minWidth, Math.round(measureTextWidth(mainPaint, text)));
        if (textWidth == minTextWidth && delta < 0.0f) {
            return;
        }
        this.textWidth = (int) ((double) delta / this.scale + textWidth);
        if (textWidth < minTextWidth) {
            textWidth = minTextWidth;
        }
        isResized = true;
        layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        borderLayout = new StaticLayout(text, borderPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        shadowLayout = new StaticLayout(text, shadowPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        updateTransform(true);
    }

    /**
     * Vertical mode forces letter spacing back to 0, which also rebuilds the layouts.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        if (this.layoutMode == 1) {
            setLetterSpacing(0);
        }
    }

    public void setFontName(String name) {
        fontName = name;
    }

    /**
     * Progress maps to ems as 5 * progress / 1000. For example, 200 gives 1.0 em. Below API 21
     * only the progress is stored and nothing is rebuilt.
     */
    public void setLetterSpacing(int progress) {
        letterSpacingProgress = progress;
        letterSpacing = 5 * (letterSpacingProgress / 1000f);
        if (Build.VERSION.SDK_INT >= 21) {
            mainPaint.setLetterSpacing(letterSpacing);
            borderPaint.setLetterSpacing(letterSpacing);
            shadowPaint.setLetterSpacing(letterSpacing);
            rebuildTextLayouts(false);
        }
    }

    /**
     * Paints in a fixed order: background, shadow copies, border, then fill, so each layer covers
     * the one before. It also rebuilds the main layout on every call so rainbow spans follow the
     * current text.
     */
    private void drawContent(Canvas canvas) {
        canvas.save();
        mainPaint.setAlpha(alpha);
        int contentHeight = 0;
        float contentWidth = 0;
        int contentX = 0;
        float contentX1 = 0;
        int contentY = 0;
        float contentY1 = 0;
        // Backgrounds are drawn only in horizontal mode and extend boundPadding + boundWidth
        // beyond the text on every side.
        if (layoutMode != 1) {
            if (backgroundColor != 0xffffffec) {
                backgroundPaint.setColor(backgroundColor);
                backgroundPaint.setAlpha(backgroundAlpha);
                contentX1 = boundPadding + boundWidth;
                contentWidth = layoutMode == 1 ? layoutWidth + boundWidth * 2 : layout.getWidth() + (boundPadding + boundWidth) * 2;
                contentY1 = layout.getHeight() + (boundPadding + boundWidth) * 2;
                if (Build.VERSION.SDK_INT >= 21) {
                    // Rounded corners only on API 21 and up, where the drawRoundRect overload
                    // taking plain coordinates exists; older devices get square corners.
                    canvas.drawRoundRect(-contentX1, -contentX1, contentWidth - contentX1, contentY1 - contentX1, cornerRadius, cornerRadius, backgroundPaint);
                } else {
                    canvas.drawRect(-contentX1, -contentX1, contentWidth - contentX1, contentY1 - contentX1, backgroundPaint);
                }
            }
            if (backgroundDrawable != null) {
                contentX = boundPadding + boundWidth;
                contentHeight = layoutMode == 1 ? layoutWidth + boundWidth * 2 : layout.getWidth() + (boundPadding + boundWidth) * 2;
                contentY = layout.getHeight() + ((boundPadding + boundWidth) * 2);
                backgroundPaint.setAlpha(backgroundAlpha);
                // Homework background: the vu drawable is rasterised at the current scale, drawn
                // into an offscreen layer, and the colour or image bitmap is drawn over it with
                // SRC_ATOP, so it shows only where the shape has pixels.
                if (isHomework) {
                    RectF rectF = new RectF(-contentX, -contentX, contentHeight - contentX, contentY - contentX + extraHeight);
                    if (com.bumptech.glide.load.f.b(backgroundBitmap)) {
                        int saveCount = canvas.saveLayer(rectF, mainPaint, Canvas.ALL_SAVE_FLAG);
                        Rect srcRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                        Bitmap newBackgroundBitmap = drawableToBitmap(backgroundDrawable, (int) ((double) contentHeight * scale), (int) ((double) contentY * scale));
                        canvas.drawBitmap(newBackgroundBitmap, new Rect(0, 0,
                                newBackgroundBitmap.getWidth(), newBackgroundBitmap.getHeight()), rectF, backgroundPaint);
                        // Tint the drawable shape with the background colour bitmap
                        backgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                        canvas.drawBitmap(backgroundBitmap, srcRect, rectF, backgroundPaint);
                        backgroundPaint.setXfermode(null);
                        canvas.restoreToCount(saveCount);
                        if (com.bumptech.glide.load.f.b(newBackgroundBitmap)) {
                            // The rasterised shape is a per-draw temporary, so it is recycled once
                            // it has been drawn.
                            newBackgroundBitmap.recycle();
                        }
                    } else {
                        Bitmap bitmap = drawableToBitmap(backgroundDrawable, (int) ((double) contentHeight * scale), (int) ((double) contentY * scale));
                        canvas.drawBitmap(bitmap, new Rect(0, 0,
                                bitmap.getWidth(), bitmap.getHeight()), rectF, backgroundPaint);
                        if (com.bumptech.glide.load.f.b(bitmap)) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    // Plain drawables are simply stretched over the padded text box.
                    backgroundDrawable.setBounds(-contentX, -contentX, contentHeight - contentX, contentY - contentX);
                    backgroundDrawable.setAlpha(backgroundAlpha);
                    backgroundDrawable.draw(canvas);
                }
            }
        }
        if (layoutMode == 1) {
            // Vertical mode centres the text horizontally within the full layout width.
            canvas.translate((layoutWidth - layout.getWidth()) / 2.0f, 0.0f);
        }
        if (hasShadow) {
            if (blurRadius > 0) {
                shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
            } else {
                shadowPaint.setMaskFilter(null);
            }
            // Each copy is drawn first and the canvas is shifted afterwards, so offsets add up and
            // the border and fill land at the sum of all offsets. VT123, for example, draws copies
            // at (0, 0) and (-4, 4) and the text at (0, 4).
            int shadowCount = shadowColors.length;
            if (isInsanibu) {
                // Insanibu starts its seven copies 10 px lower. Each later copy and the text then
                // move up 3 px, for 21 px in total.
                canvas.translate(0.0f, 10.0f);
            }
            for (int i = 0; i < shadowCount; i++) {
                shadowPaint.setColor(shadowColors[Math.min(i, shadowColors.length)]);
                shadowPaint.setAlpha(shadowAlpha);
                shadowLayout.draw(canvas);
                canvas.translate(shadowDx[i], shadowDy[i]);
            }
        }
        if (hasBorder) {
            // Builds the border layout lazily if it is missing. This reuses initBorderPaint, which
            // also recomputes textWidth.
            if (borderLayout == null) initBorderPaint();
            borderPaint.setColor(borderColor);
            // Border uses the text alpha, not a separate value, so opacity fades the outline with
            // the fill.
            borderPaint.setAlpha(alpha);
            borderLayout.draw(canvas);
        }
        if (isToonish) {
            SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);
            for (int i = 0; i < text.length(); i++) {
                ForegroundColorSpan color = new ForegroundColorSpan(rainbowColors[i % rainbowColors.length]);
                strBuilder.setSpan(color, i, (i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            layout = new StaticLayout(strBuilder, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        } else {
            layout = new StaticLayout(text, mainPaint, textWidth, alignment, lineSpacingMult, 0.0f, true);
        }
        // Clip rects are intersected one after another, so each colour is painted over a shorter
        // band from the top. With three colours and a 300 px layout, the bands are 300, 200 and
        // 100 + (ascent - top) px, so the last colour covers the top.
        if (hasClipLayers) {
            // Each colour layer is clipped to a shorter band from the top
            int clipHeight = layout.getHeight();
            Paint.FontMetricsInt fontMetric = this.mainPaint.getFontMetricsInt();
            int ascent = fontMetric.ascent;
            int diff = fontMetric.top;
            for (int i = 0; i < layerColors.length; i++) {
                if (i == layerColors.length - 1) {
                    clipRects[i] = new Rect(0, 0, layout.getWidth(), ((layerColors.length - i) * clipHeight) / layerColors.length + ascent - diff);
                } else {
                    clipRects[i] = new Rect(0, 0, layout.getWidth(), ((layerColors.length - i) * clipHeight) / layerColors.length);
                }
            }
            for (int i = 0; i < layerColors.length; i++) {
                canvas.clipRect(clipRects[i]);
                mainPaint.setColor(layerColors[i]);
                layout.draw(canvas);
            }
            canvas.restore();
        } else if (com.bumptech.glide.load.f.b(textureBitmap) && !TextUtils.isEmpty(texturePath)) {
            contentX = boundPadding + boundWidth;
            contentHeight = layoutMode == 1 ? layoutWidth + boundWidth * 2 : layout.getWidth() + (boundPadding + boundWidth) * 2;
            contentY = layout.getHeight() + (boundPadding + boundWidth) * 2;
            Rect srcRect = new Rect(0, 0, textureBitmap.getWidth(), textureBitmap.getHeight());
            RectF rectF = new RectF(-contentX, -contentX, contentHeight - contentX, contentY - contentX);
            int saveCount = canvas.saveLayer(rectF, mainPaint, Canvas.ALL_SAVE_FLAG);
            layout.draw(canvas);
            mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(textureBitmap, srcRect, rectF, mainPaint);
            mainPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
            canvas.restore();
        } else {
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Stores the typed text and applies the current case mode to it. Unlike setCaseMode, mode 3
     * leaves the rest of the text as typed. The layouts keep the old text until they are rebuilt.
     */
    public void setText(String newText) {
        this.text = newText;
        this.inputText = this.text;
        if (TextUtils.isEmpty(this.text)) {
            return;
        }
        if (caseMode == 1) {
            this.text = inputText;
        } else if (caseMode == 2) {
            text = text.toUpperCase();
        } else if (caseMode == 3) {
            if (text.length() == 1) {
                text = text.toUpperCase();
            } else if (text.length() > 1) {
                text = text.substring(0, 1).toUpperCase() + text.substring(1);
            }
        } else if (caseMode == 4) {
            text = text.toLowerCase();
        }
    }

    /**
     * Same mapping as opacity: progress 0 gives background alpha 255 and 100 gives 0. Out-of-range
     * values are stored but ignored.
     */
    public void setBackgroundProgress(int progress) {
        backgroundProgress = progress;
        int alpha_scaled_255 = (int) ((100 - backgroundProgress) / 100f * 255);
        if (alpha_scaled_255 < 0 || alpha_scaled_255 > 255) {
            return;
        }
        backgroundAlpha = alpha_scaled_255;
    }

    public void setTexturePath(String texturePath) {
        this.texturePath = texturePath;
    }

    /**
     * Moves only layoutMatrix, which is used in vertical mode, and refreshes points from it.
     */
    public void shiftBackgroundMatrix(float offsetY) {
        layoutMatrix.preTranslate(0, offsetY);
        layoutMatrix.mapPoints(points, originalPoints);
    }

    /**
     * Vertical mode only: fills the whole box with translucent black (alpha 148) behind the text.
     */
    private void drawBackgroundRect(Canvas canvas, Paint paint) {
        if (layoutMode == 1 && paint != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(148, 0, 0, 0));
            canvas.drawRect(new RectF(originalPoints[0], originalPoints[1], originalPoints[4], originalPoints[5]), paint);
        }
    }

    /**
     * Renders into an export bitmap by scaling the active matrix by the bitmap-to-layout width
     * ratio. For example, a 2160 px bitmap over a 1080 px layout gives 2.
     */
    @Override
    public void drawOnBitmap(Bitmap canvasBitmap) {
        EventLogger.log("TextItem/Save");
        Canvas canvas = new Canvas(canvasBitmap);

        Matrix m = new Matrix(isVerticalLayout() ? layoutMatrix : matrix);
        float scale = canvasBitmap.getWidth() / (float) layoutWidth;
        m.postScale(scale, scale, 0, 0);

        canvas.save();
        canvas.setMatrix(m);
        canvas.setDrawFilter(drawFilter);
        drawBackgroundRect(canvas, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Same bitmap shader build as setTextGradient, but on the border paint. It does not touch the
     * texture or the gradient flags.
     */
    public void setBorderGradient(int gradientId, float gradientRotation) {
        borderGradientId = gradientId;
        borderGradientRotation = gradientRotation;
        Bitmap bitmap = com.bumptech.glide.load.f.a(context, textWidth, (int) getTextHeight(),
                DensityUtils.getResourceUri(context, gradientId));
        if (bitmap != null) {
            BitmapShader bitmapShader;
            if (gradientRotation == 0) {
                bitmapShader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            } else {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Matrix matrix1 = new Matrix();
                matrix1.setRotate(gradientRotation);
                Bitmap matrixBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix1, false);
                bitmap.recycle();
                bitmapShader = new BitmapShader(matrixBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            }
            borderPaint.setShader(bitmapShader);
        }
    }

    /**
     * Rebuilds only on a real change, keeping the current wrap width.
     */
    public void setAlignment(Layout.Alignment alignment) {
        if (this.alignment != alignment) {
            this.alignment = alignment;
            rebuildTextLayouts(false);
        }
    }

    /**
     * A new typeface changes glyph widths, so the width is re-measured unless a horizontal item
     * was drag-resized. In vertical mode it is always re-measured.
     */
    public void setTypeface(Typeface typeface) {
        if (this.typeface != typeface) {
            this.typeface = typeface;
            mainPaint.setTypeface(this.typeface);
            borderPaint.setTypeface(this.typeface);
            shadowPaint.setTypeface(this.typeface);
            boolean isVertical = isVerticalLayout();
            rebuildTextLayouts(isVertical || !isResized);
        }
    }

    /**
     * Sets a colour, then layers an optional texture shader and the glow shadow on top. Order
     * matters because setTextColor clears any shader first. It does nothing before the paints
     * exist.
     */
    private void applyTextStyle(int textColor, Bitmap textureBitmap, boolean isLightFont) {
        if (mainPaint == null) {
            return;
        }
        setTextColor(textColor);
        if (textureBitmap != null) {
            BitmapShader bitmapShader = new BitmapShader(textureBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
            mainPaint.setShader(bitmapShader);
        }
        if (isLightFont) {
            mainPaint.setShadowLayer(5.0f, 0.0f, 0.0f, Color.parseColor("#FF1CD1"));
        }
    }

    /**
     * Applies a named built-in style. Unknown names clear isPresetStyle and change nothing else.
     * Known names reset the style first, so effects from an earlier preset do not carry over.
     */
    public void applyPresetStyle(String presetName) {
        // Only fonts from the preset list get a built-in style
        boolean isValidPreset = false;
        for (String preset : AppColorLists.PRESET_FONTS) {
            if (preset.equalsIgnoreCase(presetName)) {
                isValidPreset = true;
                break;
            }
        }
        if (!isValidPreset) {
            isPresetStyle = false;
            return;
        }
        isPresetStyle = true;
        if (TextUtils.isEmpty(presetName)) {
            return;
        }
        reset();
        // Texture presets need texturePath set beforehand; the bitmap is loaded at full layout
        // size and stretched over the text box when drawn.
        if ("Permanentmaker".equalsIgnoreCase(presetName)) {
            if (!TextUtils.isEmpty(texturePath)) {
                Uri uri = MediaPathUtils.uriFromPath(texturePath);
                textureBitmap = com.bumptech.glide.load.f.a(context, layoutWidth, layoutHeight, uri);
            }
        } else if ("Debby".equalsIgnoreCase(presetName)) {
            if (!TextUtils.isEmpty(texturePath)) {
                Uri uri = MediaPathUtils.uriFromPath(texturePath);
                textureBitmap = com.bumptech.glide.load.f.a(context, layoutWidth, layoutHeight, uri);
            }
        } else if ("VT123".equalsIgnoreCase(presetName)) {
            // Fields are set directly here with no layout rebuild: two full-strength, unblurred
            // shadow copies.
            shadowAlpha = 255;
            shadowProgress = 100;
            blurRadius = 0;
            blurProgress = 100;
            textColor = Color.WHITE;
            shadowColors = new int[]{Color.parseColor("#28DDFF"), Color.parseColor("#F84330")};
            shadowDx = new float[]{-4, 4};
            shadowDy = new float[]{4, 0};
        } else if ("Lobster".equalsIgnoreCase(presetName)) {
            isLightFont = true;
            applyTextStyle(Color.parseColor("#FFFFFF"), null, true);
        } else if ("TOONISH".equalsIgnoreCase(presetName)) {
            isToonish = true;
        } else if ("Calypsoka".equalsIgnoreCase(presetName)) {
            // Gradient runs top to bottom over the text block's height at its horizontal centre.
            // restoreState re-creates it from the flag.
            isLinearGradientFont = true;
            float startY = 0.0f;
            float endY = getTextHeight();
            LinearGradient textGradient = new LinearGradient(textWidth / 2, startY, textWidth / 2, endY,
                    Color.parseColor("#24F3F6"), Color.parseColor("#FF1F91"), Shader.TileMode.CLAMP);
            mainPaint.setShader(textGradient);
        } else if ("Homework Normal".equalsIgnoreCase(presetName)) {
            // Forces horizontal mode with larger padding and 4 dp of extra height below the text,
            // then rebuilds so the new size and padding take effect.
            layoutMode = 2;
            boundPadding = DensityUtils.dpToPx(context, 15.0f);
            extraHeight = DensityUtils.dpToPx(context, 4.0f);
            setTextSize(36);
            isHomework = true;
            setTextColor(Color.BLACK);
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.vu);
            rebuildTextLayouts(true);
        } else if ("Insanibu".equalsIgnoreCase(presetName)) {
            isInsanibu = true;
            setShadowProgress(100);
            setBlurProgress(100);
            setTextColor(Color.BLACK);
            shadowColors = new int[]{
                    Color.parseColor("#0060AF"),
                    Color.parseColor("#382898"),
                    Color.parseColor("#B515A0"),
                    Color.parseColor("#F70040"),
                    Color.parseColor("#FF4500"),
                    Color.parseColor("#FFA10A"),
                    Color.parseColor("#FFEB00")};
            shadowDx = new float[]{0, 0, 0, 0, 0, 0, 0};
            shadowDy = new float[]{-3, -3, -3, -3, -3, -3, -3};
        } else if ("Bebas".equalsIgnoreCase(presetName)) {
            hasClipLayers = true;
            layerColors = new int[]{Color.parseColor("#F4D32F"), Color.parseColor("#DF5C9E"), Color.parseColor("#81448F")};
            clipRects = new Rect[layerColors.length];
        } else if ("Chunk Five".equalsIgnoreCase(presetName)) {
            setShadowProgress(100);
            setBlurProgress(100);
            setTextColor(Color.parseColor("#FFF462"));
            setBorderColor(Color.parseColor("#100CA6"));
            // Border progress 20 is a 1 sp outline.
            setBorderWidth(20);
            shadowColors = new int[]{Color.parseColor("#100CA6")};
            shadowDx = new float[]{0};
            shadowDy = new float[]{-3};
        } else if ("College".equalsIgnoreCase(presetName)) {
            applyTextStyle(Color.parseColor("#FF8340"), null, false);
        }
    }

    /**
     * Scales the current text alpha by progress percent. For example, 50 with alpha 153 gives 76.
     * Out-of-range results are ignored but the progress is still kept.
     */
    public void setShadowProgress(int progress) {
        shadowProgress = progress;
        int alpha_scaled_255 = (int) ((shadowProgress / 100f) * alpha);
        if (alpha_scaled_255 < 0 || alpha_scaled_255 > 255) {
            return;
        }
        shadowAlpha = alpha_scaled_255;
    }

    /**
     * Homework mode keeps the vu shape and rasterises the given drawable to layout size as the
     * tint bitmap. In both modes the solid colour is reset to the marker value, so colour and
     * drawable are never both active.
     */
    public void setBackgroundDrawable(Drawable bgDrawable) {
        if (isHomework) {
            backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.vu);
            backgroundBitmap = drawableToBitmap(bgDrawable, layoutWidth, layoutHeight);
        } else {
            backgroundDrawable = bgDrawable;
        }
        backgroundColor = 0xffffffec;
    }

    /**
     * Re-maps the corners through the active matrix and tests the touch against each edge in
     * corner order; all four must pass. If the mapping yields NaN, it reports a hit and leaves
     * points unchanged.
     */
    @Override
    public boolean containsPoint(float x, float y) {
        float[] realePoints = originalPoints.clone();
        Matrix m = isVerticalLayout() ? layoutMatrix : matrix;
        m.mapPoints(realePoints, originalPoints);
        if (hasNaN(realePoints)) {
            return true;
        }
        points = realePoints;
        PointF p1 = new PointF(points[0], points[1]);
        PointF p2 = new PointF(points[2], points[3]);
        PointF p3 = new PointF(points[4], points[5]);
        PointF p4 = new PointF(points[6], points[7]);
        PointF touch = new PointF(x, y);
        boolean leftOfTop = isInside(p1, p2, touch);
        boolean leftOfRight = isInside(p2, p3, touch);
        boolean leftOfBottom = isInside(p3, p4, touch);
        boolean leftOfLeft = isInside(p4, p1, touch);
        return leftOfTop && leftOfRight && leftOfBottom && leftOfLeft;
    }

    /**
     * Rasterises a drawable stretched to exactly width by height. The width and height must be
     * positive for Bitmap.createBitmap.
     */
    private Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void updateItem() {
    }
}
