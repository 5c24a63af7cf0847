package com.jalralin.collagemaker.activity.widget;

/**
 * Hands the impl's start callback to the caller's listener with the AnimatorCompat wrapper.
 */
class AnimatorListenerBridge implements AnimatorCompat.AnimatorImpl.ImplListener {
    final AnimatorCompat animator;
    final AnimatorCompat.AnimatorListener listener;

    AnimatorListenerBridge(AnimatorCompat animator, AnimatorCompat.AnimatorListener listener) {
        this.animator = animator;
        this.listener = listener;
    }

    void onStart() {
        listener.onStart(animator);
    }
}
