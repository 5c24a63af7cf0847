/*
 * Draws a color swatch as a filled circle into an offscreen bitmap, then copies that bitmap onto
 * the view's canvas. The three paints are static, so every instance shares them, and the first
 * constructor creates them. White gets a diagonal red stroke and a light grey ring. Other colors
 * get a white ring only while highlighted. setCircleColor requests a redraw. Size and highlight
 * changes do not, so they show at the next draw.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import unnamed.DensityUtils;

/**
 * ClassName CircleColorView
 *
 */
public class CircleColorView extends View {

    private int circleColor = Color.GRAY;
    /**
     * These are shared by every instance. onDraw sets the fill and border colors again on each
     * draw, so one view's colors never carry over to another.
     */
    private static Paint backgroundPaint = null;
    private static Paint borderPaint = null;
    private static Paint indicatorPaint = null;
    /**
     * A diameter in pixels, converted from 24dp when the view is created.
     */
    private int circleSize = DensityUtils.dpToPx(getContext(), 24.0F);
    private boolean selected;

    private Bitmap bitmap;
    private Canvas canvas;

    public CircleColorView(Context context) {
        super(context);
        if (backgroundPaint == null) {
            backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0F));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.parseColor("#484848"));
            indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            indicatorPaint.setColor(Color.RED);
            indicatorPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.0F));
            indicatorPaint.setStyle(Paint.Style.STROKE);
        }
        try {
            // If allocation fails, the error is swallowed and bitmap stays null. onDraw then
            // allocates one at the measured size.
            bitmap = Bitmap.createBitmap(DensityUtils.dpToPx(getContext(), circleSize), DensityUtils.dpToPx(getContext(), circleSize), Bitmap.Config.ARGB_4444);
            canvas = new Canvas(bitmap);
        } catch (Throwable e) {
        }
    }

    public void setCircleColor(int newColor) {
        circleColor = newColor;
        invalidate();
    }

    public void setCircleSize(int newSize) {
        if (circleSize == newSize) {
            return;
        }
        circleSize = newSize;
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
        // Only a width change triggers reallocation; a change in height alone keeps the old
        // bitmap.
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
        backgroundPaint.setColor(circleColor);
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
            // The circle is centered in the measured area with radius circleSize / 2, using
            // integer division. For circleSize 48 the radius is 24.
            this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleSize / 2, backgroundPaint);
            if (circleColor == Color.WHITE) {
                // white is marked with a diagonal stroke and a grey border
                float cX = getMeasuredWidth() / 2;
                float cY = getMeasuredHeight() / 2;
                // Half the side of a 45-degree diagonal inscribed 5px inside the fill. For
                // circleSize 48: (24 - 5) * 0.7071 ≈ 13.4, so the line runs from (cX - 13.4, cY -
                // 13.4) to (cX + 13.4, cY + 13.4).
                float r = (float) ((double) (circleSize / 2 - 5) * Math.sin(Math.toRadians(45)));
                this.canvas.drawLine(cX - r, cY - r, cX + r, cY + r, indicatorPaint);
                borderPaint.setColor(Color.parseColor("#C8C8C8"));
                // Subtracting the stroke width before halving keeps the whole stroke inside the
                // diameter. With a 4px stroke and size 48, the radius is 22, so the outer edge
                // lies at 24.
                this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (circleSize - borderPaint.getStrokeWidth()) / 2, borderPaint);
            } else {
                if (selected) {
                    borderPaint.setColor(Color.parseColor("#FFFFFF"));
                    this.canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (circleSize - borderPaint.getStrokeWidth()) / 2, borderPaint);
                }
            }
            // The parameter canvas is the view's canvas, and this.canvas is the offscreen one.
            // This call copies the finished bitmap onto the screen at the origin.
            canvas.drawBitmap(this.bitmap, 0, 0, null);
        }
    }

    /**
     * Stores the state that onDraw reads to add the white ring to non-white swatches.
     */
    public void setHighlighted(boolean value, boolean animated) {
        if (value == selected) {
            return;
        }
        selected = value;
    }
}
