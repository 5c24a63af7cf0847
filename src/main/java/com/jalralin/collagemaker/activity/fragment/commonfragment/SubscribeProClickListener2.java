/*
 * Click listener for a SubscribeProFragment view binding. It passes each click and its view
 * straight to the fragment's onClick. The binding argument is not stored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class SubscribeProClickListener2 extends ClickHandler {
  final SubscribeProFragment fragment;

  SubscribeProClickListener2(SubscribeProFragment_ViewBinding viewBinding, SubscribeProFragment subscribeProFragment) {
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
