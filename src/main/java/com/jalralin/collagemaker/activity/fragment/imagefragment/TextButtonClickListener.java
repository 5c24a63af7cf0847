/*
 * Forwards each click on a bound view to ImageTextFragment.onClick; only the fragment is kept, not
 * the binding.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class TextButtonClickListener extends ClickHandler {
  final ImageTextFragment textFragment;

  TextButtonClickListener(ImageTextFragment_ViewBinding source, ImageTextFragment textFragment) {
    this.textFragment = textFragment;
  }

  @Override
  public void doClick(View view) {
    textFragment.onClick(view);
  }
}
