/*
 * When an animation ends, passes this listener's stored fraction to onProgressUpdateEnd on each
 * listener in the view's listeners collection. Android calls onAnimationEnd after a cancel too, so
 * cancelled runs also notify.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Iterator;

class CircularProgressAnimatorListener extends AnimatorListenerAdapter {

    final CircularProgressView view;
    final float fraction;

    CircularProgressAnimatorListener(CircularProgressView view, float fraction) {
        this.view = view;
        this.fraction = fraction;
    }

    public void onAnimationEnd(Animator animator) {
        Iterator iterator = this.view.listeners.iterator();
        while (iterator.hasNext()) {
            CircularProgressView.Listener listener = (CircularProgressView.Listener) iterator.next();
            listener.onProgressUpdateEnd(this.fraction);
        }
    }
}
