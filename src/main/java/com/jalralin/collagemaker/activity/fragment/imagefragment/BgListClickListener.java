/*
 * Forwards each click that ClickHandler delivers to doClick on to ImageBgListFragment.onClick; the
 * binding argument is accepted but not kept.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class BgListClickListener extends ClickHandler {
  final ImageBgListFragment fragment;

  BgListClickListener(ImageBgListFragment_ViewBinding binding, ImageBgListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    this.fragment.onClick(p0);
  }
}
