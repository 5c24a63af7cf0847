/*
 * Draws a circular picker item into an offscreen bitmap and copies it to the view's canvas, in one
 * of two modes. setIconColor switches to color mode and setFillDrawable switches to drawable mode;
 * each requests a redraw. In color mode, the value -20 draws a white disc with a centered vector
 * icon, and any other value draws a solid disc. Drawable mode draws only a GradientDrawable,
 * forced to an oval. showBorder adds a ring drawn with a 3dp stroke. The paints are static and
 * shared by all instances.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;

public class CircleIconView extends View {

    private int color = Color.GRAY;
    private static Paint fillPaint = null;
    private static Paint borderPaint = null;
    /**
     * The diameter in pixels, converted from 24dp.
     */
    private int size = DensityUtils.dpToPx(getContext(), 24.0F);
    private boolean showBorder;
    private boolean colorMode = false;
    private Drawable fillDrawable;
    private Drawable iconDrawable;
    /**
     * An int held for callers through getValue and setValue; drawing never reads it.
     */
    private int value;
    /**
     * A 1dp shift in pixels. It moves the icon down and adjusts the fill sizes.
     */
    private int iconOffset = DensityUtils.dpToPx(getContext(), 1.0F);

    private Bitmap bitmap;
    private Canvas canvas;

    public CircleIconView(Context context) {
        super(context);
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 3.0F));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.parseColor("#487BF9"));
        }
        try {
            // If allocation fails, bitmap stays null, and onDraw allocates it again at the
            // measured size.
            bitmap = Bitmap.createBitmap(DensityUtils.dpToPx(getContext(), (float) size), DensityUtils.dpToPx(getContext(), (float) size), Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
        } catch (Throwable e) {
        }
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setSize(int newSize) {
        if (size == newSize) {
            return;
        }
        size = newSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Reallocates only when the width differs from the measured width; a change in height
        // alone is ignored.
        if (bitmap == null || bitmap.getWidth() != getMeasuredWidth()) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            try {
                bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(bitmap);
            } catch (Throwable e) {
            }
        }
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            if (colorMode) {
                // -20 draws a white circle with the vector icon instead of a plain color
                if (color == -20) {
                    fillPaint.setColor(Color.WHITE);
                    this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                    if (iconDrawable != null) {
                        int cX = getMeasuredWidth() / 2;
                        int cY = getMeasuredHeight() / 2;
                        int measuredHeight = iconDrawable.getIntrinsicHeight();
                        int measuredWidth =iconDrawable.getIntrinsicWidth();
                        // Centers the icon at its intrinsic size, then moves it down by
                        // iconOffset. For a 48x48 view and a 24x24 icon, the bounds are (12, 12 +
                        // off, 36, 36 + off).
                        iconDrawable.setBounds(cX - measuredWidth / 2, cY - measuredHeight / 2 + iconOffset, cX + measuredWidth / 2, cY + measuredHeight / 2 + iconOffset);
                        iconDrawable.draw(this.canvas);
                    }
                    if (showBorder) {
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - borderPaint.getStrokeWidth()) / 2, borderPaint);
                    }
                } else {
                    fillPaint.setColor(color);
                    if (showBorder) {
                        // Shrinks the fill so a gap separates it from the ring. For size 72,
                        // stroke 9 and offset 3, the fill radius is (72 - 36 + 3) / 2 = 19.5. The
                        // ring centerline sits at 31.5 and covers 27 to 36.
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - borderPaint.getStrokeWidth() * 4 + iconOffset) / 2, fillPaint);
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - borderPaint.getStrokeWidth()) / 2, borderPaint);
                    } else {
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                    }
                }
            } else {
                // A transparent fill leaves the cleared bitmap unchanged, so only the drawable and
                // the border show.
                fillPaint.setColor(Color.TRANSPARENT);
                this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
                // Drawables that are not GradientDrawable are skipped; only the transparent disc
                // is drawn for them.
                if (fillDrawable != null && fillDrawable instanceof GradientDrawable) {
                    int cX = getMeasuredWidth() / 2;
                    int cY = getMeasuredHeight() / 2;
                    int width = showBorder ? (int) borderPaint.getStrokeWidth() : 0;
                    // Builds a square of side 2 * cY centered horizontally, inset by twice the
                    // border width on every side. Without a border, the bottom is raised by
                    // iconOffset instead. For 60x48 and no border: (6, 0, 54, 48 - off).
                    fillDrawable.setBounds(cX - cY + width * 2, width * 2, cX + cY - width * 2, cY * 2 - width * 2 - (showBorder ? 0 : iconOffset));
                    ((GradientDrawable) fillDrawable).setShape(GradientDrawable.OVAL);
                    fillDrawable.draw(this.canvas);
                    if (showBorder) {
                        this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - borderPaint.getStrokeWidth()) / 2, borderPaint);
                    }
                }
            }
            canvas.drawBitmap(this.bitmap, 0, 0, null);
        }
    }

    public void setIconColor(int value) {
        colorMode = true;
        color = value;
        // Only -20 loads the icon. For other values an earlier icon is kept, but onDraw draws it
        // only for -20.
        if (color == -20) {
            iconDrawable = VectorDrawableCompat.create(getResources(), R.drawable.gy, null);
        }
        invalidate();
    }

    public void setFillDrawable(Drawable value) {
        colorMode = false;
        fillDrawable = value;
        invalidate();
    }

    /**
     * No redraw is requested; the border shows or hides at the next draw.
     */
    public void setShowBorder(boolean value) {
        if (value == showBorder) {
            return;
        }
        showBorder = value;
    }
}
