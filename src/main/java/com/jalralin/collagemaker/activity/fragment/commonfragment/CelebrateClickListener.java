/*
 * Click listener for a ProCelebrateFrament view binding. On click it passes the fragment's
 * activity and the ProCelebrateFrament class to f.c. The binding argument is not kept.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import com.bumptech.glide.load.f;

import unnamed.ClickHandler;

class CelebrateClickListener extends ClickHandler {
  final ProCelebrateFrament fragment;

  CelebrateClickListener(ProCelebrateFrament_ViewBinding viewBinding, ProCelebrateFrament celebrateFrament) {
    super();
    this.fragment = celebrateFrament;
    return;
  }

  @Override
  public void onClick(android.view.View aView)
  {
    f.c(this.fragment.activity, ProCelebrateFrament.class);
    return;
  }
}
