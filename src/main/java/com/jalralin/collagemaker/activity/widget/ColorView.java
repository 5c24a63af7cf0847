/*
 * Paints a swatch in onDraw from three pieces of state: the fill colour, whether it is round, and
 * whether it is checked. Each setter stores its value and calls invalidate to redraw. The fill
 * covers the whole view, or the largest centred circle, and a 2 dp white ring is drawn over it
 * inside the same shape when checked.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

/**
 * A colour swatch of the colour lists: a filled square or circle, with a ring when checked.
 */
public class ColorView extends View {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor;
    private boolean mRounded;
    private boolean mChecked;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0F));
        mRingPaint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public int getColor() {
        return mColor;
    }

    public void setRounded(boolean rounded) {
        mRounded = rounded;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mFillPaint.setColor(mColor);
        // The ring's stroke width is used as its inset, because strokes are centred on their path.
        float inset = mRingPaint.getStrokeWidth();
        if (mRounded) {
            // For example, a 40×30 view gets a circle of radius 15 centred at (20, 15).
            float r = Math.min(w, h) / 2f;
            canvas.drawCircle(w / 2f, h / 2f, r, mFillPaint);
            if (mChecked) {
                // A radius of r - inset puts the ring's outer edge half a stroke inside the fill.
                // With r = 15 and a 6 px stroke, the ring spans radius 6 to 12.
                canvas.drawCircle(w / 2f, h / 2f, r - inset, mRingPaint);
            }
        } else {
            canvas.drawRect(0, 0, w, h, mFillPaint);
            if (mChecked) {
                // Insetting by half the stroke width puts the stroke's outer edge exactly on the
                // view's border.
                canvas.drawRect(inset / 2f, inset / 2f, w - inset / 2f, h - inset / 2f, mRingPaint);
            }
        }
    }
}
