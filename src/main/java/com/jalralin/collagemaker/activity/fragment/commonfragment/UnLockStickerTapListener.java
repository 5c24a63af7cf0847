/*
 * Click handler that forwards each click to UnLockStickerFragment.onClick; the binding argument is
 * ignored and only the fragment is stored.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class UnLockStickerTapListener extends ClickHandler {
  final UnLockStickerFragment fragment;

  UnLockStickerTapListener(UnLockStickerFragment_ViewBinding binding,UnLockStickerFragment fragment) {
    this.fragment=fragment;
 }

  @Override
  public void doClick(View v) {
    fragment.onClick(v);
  }
}
