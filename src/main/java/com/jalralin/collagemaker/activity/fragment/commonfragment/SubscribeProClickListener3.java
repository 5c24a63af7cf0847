/*
 * Click listener for a SubscribeProFragment view binding. It forwards every click, with the
 * clicked view, to the fragment's onClick. The binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class SubscribeProClickListener3 extends ClickHandler {
  final SubscribeProFragment fragment;

  SubscribeProClickListener3(SubscribeProFragment_ViewBinding viewBinding, SubscribeProFragment subscribeProFragment) {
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
