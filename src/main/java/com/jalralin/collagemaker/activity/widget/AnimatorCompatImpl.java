/*
 * Backs AnimatorCompat with one ValueAnimator created with the instance. Setters forward the
 * interpolator, duration and value ranges to it, and the queries read its duration, animated
 * fraction, running state and repeat count. setListener and setEndAction each replace whatever
 * they installed before: listeners through removeAllListeners, and the end action as an update
 * listener.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

/**
 * AnimatorCompat's default implementation over a ValueAnimator.
 */
class AnimatorCompatImpl extends AnimatorCompat.AnimatorImpl {
    private final ValueAnimator mAnimator = new ValueAnimator();

    @Override
    void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    @Override
    void setListener(ImplListener listener) {
        // Clearing first leaves at most the latest listener installed. A listener that is null or
        // not an AnimatorListenerBridge leaves none.
        mAnimator.removeAllListeners();
        if (listener instanceof AnimatorListenerBridge) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ((AnimatorListenerBridge) listener).onStart();
                }
            });
        }
    }

    @Override
    void setEndAction(ImplAction action) {
        // Passing null just removes the previous action. A non-null action is wrapped in
        // PageViewAnimatorListener and runs through update callbacks.
        mAnimator.removeAllUpdateListeners();
        if (action != null) {
            mAnimator.addUpdateListener(new PageViewAnimatorListener(action));
        }
    }

    @Override
    void start() {
        mAnimator.start();
    }

    @Override
    void setDuration(long duration) {
        mAnimator.setDuration(duration);
    }

    @Override
    void setTranslation(float translation1, float translation2) {
        // setFloatValues and setIntValues both replace the animator's values, so whichever was
        // called last decides whether it animates floats or ints.
        mAnimator.setFloatValues(translation1, translation2);
    }

    @Override
    void setRange(int start, int end) {
        mAnimator.setIntValues(start, end);
    }

    @Override
    void cancel() {
        mAnimator.cancel();
    }

    @Override
    long getDuration() {
        return mAnimator.getDuration();
    }

    @Override
    float getProgress() {
        // This is the fraction from the latest frame, not the animated value.
        return mAnimator.getAnimatedFraction();
    }

    @Override
    boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    int getRepeatCount() {
        return mAnimator.getRepeatCount();
    }
}
