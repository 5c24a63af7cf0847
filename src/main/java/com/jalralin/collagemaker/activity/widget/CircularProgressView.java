/*
 * Draws a stroked ring arc that either shows progress against a maximum or spins while
 * indeterminate. setProgress animates mProgress for 200 ms, redraws on each frame, and attaches a
 * CircularProgressAnimatorListener that is given the target value. In indeterminate mode a
 * one-second animator turns the arc's start angle from 0 to 360, and onAnimationFinished starts
 * the next turn while the mode is still on. stopAnimation cancels both animators and also runs on
 * detach.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

/**
 * Round progress indicator of the unlock dialog and the result pages.
 */
public class CircularProgressView extends View {

    // Told when a progress animation reaches its value
    public interface Listener {
        /**
         * The argument is the target value that the finished animation was heading for.
         */
        void onProgressUpdateEnd(float progress);
    }

    final List<Listener> listeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress;
    /**
     * The default maximum is 100, so setProgress(50) ends in a half ring.
     */
    private float mMaxProgress = 100.0F;
    private boolean mIndeterminate;
    // Start angle of the spinning arc while indeterminate
    private float mStartAngle;
    private ValueAnimator mProgressAnimator;
    private ValueAnimator mSpinAnimator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtils.dpToPx(context, 3.0F));
        mPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return mProgress;
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    /** Animates the arc to the new value; listeners hear when it gets there. */
    public void setProgress(float progress) {
        // Cancelling first makes the new animation start from where the arc is now. For example,
        // if a run from 20 to 80 is at 50 when setProgress(40) is called, the arc animates from 50
        // to 40.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
        // Only frames update mProgress, so getProgress returns the value on screen, not the
        // target, while an animation runs.
        mProgressAnimator = ValueAnimator.ofFloat(mProgress, progress);
        mProgressAnimator.setDuration(200);
        mProgressAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mProgressAnimator.addListener(new CircularProgressAnimatorListener(this, progress));
        mProgressAnimator.start();
    }

    /** An indeterminate view spins a fixed arc instead of showing the progress. */
    public void setIndeterminate(boolean indeterminate) {
        mIndeterminate = indeterminate;
        // Both animators are cleared, so a mode switch leaves no old animation redrawing.
        stopAnimation();
        if (indeterminate) {
            startSpin();
        }
        invalidate();
    }

    private void startSpin() {
        // Each turn uses a fresh animator, and startSpin overwrites the field.
        mSpinAnimator = ValueAnimator.ofFloat(0.0F, 360.0F);
        mSpinAnimator.setDuration(1000);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(animation -> {
            mStartAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinAnimator.addListener(new CircularProgressCancelListener(this));
        mSpinAnimator.start();
    }

    // A spin turn that ran to its end starts the next one
    void onAnimationFinished() {
        // The flag check ends the loop once indeterminate mode is turned off.
        if (mIndeterminate) {
            startSpin();
        }
    }

    public void stopAnimation() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
        }
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops the animators from redrawing a view that is no longer shown.
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by the stroke width so that the stroke, drawn centred on the arc,
        // is not clipped at the view's edges.
        float inset = mPaint.getStrokeWidth();
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mIndeterminate) {
            // Draws a 90° arc starting at mStartAngle. As the angle runs from 0 to 360, the arc
            // goes once around per spin turn.
            canvas.drawArc(mBounds, mStartAngle, 90.0F, false, mPaint);
        } else {
            // The arc starts at -90°, the top, and sweeps clockwise. For example, progress 25 of
            // 100 sweeps 90°.
            canvas.drawArc(mBounds, -90.0F, 360.0F * mProgress / mMaxProgress, false, mPaint);
        }
    }
}
