/*
 * Calls the view's onAnimationFinished when an animation ends, but only if it was not cancelled.
 * Android calls onAnimationEnd after onAnimationCancel, and this flag is what tells the two apart.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CircularProgressCancelListener extends AnimatorListenerAdapter {
    final CircularProgressView view;
    /**
     * Only ever set to true. After one cancel, later ends seen by this instance never notify.
     */
    boolean cancelled = false;

    CircularProgressCancelListener(CircularProgressView view) {
        this.view = view;
    }

    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            this.view.onAnimationFinished();
        }
    }
}
