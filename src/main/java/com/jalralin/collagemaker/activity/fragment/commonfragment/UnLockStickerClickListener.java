/*
 * Click handler that forwards each click to UnLockStickerFragment.onClick. Only the fragment is
 * kept; the binding argument is not stored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class UnLockStickerClickListener extends ClickHandler {
  final UnLockStickerFragment fragment;

  UnLockStickerClickListener(UnLockStickerFragment_ViewBinding binding,UnLockStickerFragment fragment) {
    this.fragment=fragment;
 }

  @Override
  public void doClick(View v) {
    fragment.onClick(v);
  }
}
