/*
 * Wraps an AnimatorImpl backend and forwards every configuration, control and query call to it.
 * The listener and the end action are adapted before they reach the backend, so callbacks receive
 * this AnimatorCompat wrapper and not the backend; passing null clears them. AnimatorProvider lets
 * other code hand out such a wrapper, and ListenerAdapter offers empty callbacks to subclass.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.animation.Interpolator;

import androidx.annotation.NonNull;

class AnimatorCompat {

    /**
     * Fixed at construction; there is no other state, so all behaviour comes from the concrete
     * AnimatorImpl passed in.
     */
    private final AnimatorImpl impl;

    AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void setRange(int start, int end) {
        impl.setRange(start, end);
    }

    public void setInterpolator(Interpolator interpolator)
    {impl.setInterpolator(interpolator);}

    /**
     * A non-null listener is paired with this wrapper inside an AnimatorListenerBridge, so the
     * backend only ever sees an ImplListener; null is forwarded unchanged to clear the listener.
     */
    public void setListener(AnimatorListener listener){
        if (listener != null) {
            impl.setListener(new AnimatorListenerBridge(this, listener));
        } else {
            impl.setListener(null);
        }
    }

    /**
     * The lambda captures this wrapper, turning the one-argument AnimatorEndAction into the
     * zero-argument ImplAction the backend runs; null clears the action.
     */
    public void setEndAction(AnimatorEndAction endAction){
        if (endAction != null) {
            impl.setEndAction(() -> endAction.run(this));
        } else {
            impl.setEndAction(null);
        }
    }

    public void setTranslation(float translation1, float translation2) {
        impl.setTranslation(translation1, translation2);
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void start() {
        impl.start();
    }

    public void cancel() {
        impl.cancel();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }
    public float getProgress() {return impl.getProgress();}

    public long getDuration() {
        return impl.getDuration();
    }

    public int getRepeatCount() {
        return impl.getRepeatCount();
    }

    /**
     * Backend contract that each concrete animator implements; the wrapper calls nothing else, so
     * a new method here also needs a forwarding method above.
     */
    abstract static class AnimatorImpl {
        interface ImplAction {
            void run();
        }

        interface ImplListener {}

        abstract void setInterpolator(Interpolator interpolator);
        abstract void setListener(ImplListener listener);
        abstract void setEndAction(ImplAction action);
        abstract void start();
        abstract void setDuration(long duration);
        abstract void setTranslation(float translation1, float translation2);
        abstract void setRange(int start, int end);
        abstract void cancel();
        abstract long getDuration();
        abstract float getProgress();
        abstract boolean isRunning();
        abstract int getRepeatCount();
    }

    interface AnimatorProvider {
        @NonNull AnimatorCompat getAnimator();
    }

    interface AnimatorListener {
        void onStart(AnimatorCompat animatorCompat);
    }

    interface AnimatorEndAction{
        void run(AnimatorCompat animatorCompat);
    }

    /**
     * Empty bodies let a subclass override only the callbacks it needs; onEnd and onCancel are
     * plain methods and are not part of AnimatorListener.
     */
    static class ListenerAdapter implements  AnimatorListener{

        @Override
        public void onStart(AnimatorCompat animatorCompat) {

        }

        public void onEnd(AnimatorCompat animatorCompat) {

        }

        public void onCancel(AnimatorCompat animatorCompat) {

        }
    }
}
