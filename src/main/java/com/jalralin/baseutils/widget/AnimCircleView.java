/*
 * Draws a translucent white circle centred in the view, with a radius scaled by a progress value.
 * startAnimator runs that value from 0 to 1 over 400 ms and redraws on each frame, so the circle
 * grows outward from the centre.
 */
package com.jalralin.baseutils.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/** A circle that grows from the centre when startAnimator() runs (the "done" hint). */
public class AnimCircleView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, so the full circle shows before any animation runs.
     */
    private float mProgress = 1f;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x33FFFFFF);
    }

    public void startAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side times progress: a 200x100 view at 0.5 gives 25.
        float radius = Math.min(getWidth(), getHeight()) / 2f * mProgress;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
