/*
 * Click listener for a SubscribeProFragment view binding. It hands each click and its view to the
 * fragment's own onClick. The binding argument is not stored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class SubscribeProClickListener4 extends ClickHandler {
  final SubscribeProFragment fragment;

  SubscribeProClickListener4(SubscribeProFragment_ViewBinding viewBinding, SubscribeProFragment subscribeProFragment) {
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
