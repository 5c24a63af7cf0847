/*
 * Click listener for an UnLockStickerFragment view binding. It forwards every click, with the
 * clicked view, to the fragment's onClick. The binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class UnlockStickerClickListener extends ClickHandler {
  final UnLockStickerFragment fragment;

  UnlockStickerClickListener(UnLockStickerFragment_ViewBinding viewBinding, UnLockStickerFragment unLockStickerFragment) {
    super();
    this.fragment = unLockStickerFragment;
    return;
  }

  @Override
  public void onClick(android.view.View aView)
  {
    this.fragment.onClick(aView);
    return;
  }
}
