/*
 * Click listener for a SubscribeProFragment view binding. It forwards every click, with the
 * clicked view, to the fragment's own onClick. The binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class SubscribeProClickListener1 extends ClickHandler {
  final SubscribeProFragment fragment;

  SubscribeProClickListener1(SubscribeProFragment_ViewBinding viewBinding, SubscribeProFragment subscribeProFragment) {
    super();
    this.fragment = subscribeProFragment;
    return;
  }

  @Override
  public void onClick(android.view.View aView)
  {
    this.fragment.onClick(aView);
    return;
  }
}
