/*
 * Forwards each click on a bound view to ImageBackgroundFragment.onClick. Only the fragment is
 * kept; the binding passed to the constructor is not stored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class BackgroundButtonClickListener extends ClickHandler {
  final ImageBackgroundFragment backgroundFragment;

  BackgroundButtonClickListener(ImageBackgroundFragment_ViewBinding source,
      ImageBackgroundFragment backgroundFragment) {
    this.backgroundFragment = backgroundFragment;
  }

  @Override
  public void doClick(View view) {
    backgroundFragment.onClick(view);
  }
}
