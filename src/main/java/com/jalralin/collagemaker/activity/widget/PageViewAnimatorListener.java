/*
 * Adapts a ValueAnimator update listener to an ImplAction: on each animation frame it calls run,
 * without passing the animator's value.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.ValueAnimator;

public final class PageViewAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  private final AnimatorCompat.AnimatorImpl.ImplAction callback;

  public PageViewAnimatorListener(AnimatorCompat.AnimatorImpl.ImplAction action)
  {
    this.callback = action;
  }

  public final void onAnimationUpdate(ValueAnimator animator)
  {
    this.callback.run();
  }
}
