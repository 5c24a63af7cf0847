/*
 * Switches on the clicked view's id: R.id.d6 puts ImageTextFragment into text editing, R.id.de
 * finishes editing through the presenter and then calls f.c with the activity and the fragment
 * class, and other ids are ignored.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import com.bumptech.glide.load.f;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ImageTextPresenter;
import unnamed.ViewUtils;

class ImageTextClickListener
  implements View.OnClickListener
{
  final ImageTextFragment fragment;
  
  ImageTextClickListener(ImageTextFragment paramImageTextFragment)
  {
    fragment = paramImageTextFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i != R.id.d6)
    {
      if (i == R.id.de)
      {
        ((ImageTextPresenter)fragment.presenter).finishEditing();
        f.c(fragment.activity, ImageTextFragment.class);
      }
    }
    else
    {
      fragment.enableRemove = false;
      fragment.setupAlignment();
      fragment.setBottomMargin(DensityUtils.dpToPx(fragment.context, 60.0F));
      ((ImageTextPresenter)fragment.presenter).startEditing();
      fragment.setExtraViewVisible(true);
      fragment.setSecondaryViewVisible(true);
      fragment.setHintViewsVisible(true);
      fragment.mBtnKeyboard.setSelected(true);
      fragment.mBtnFont.setSelected(true);
      fragment.mBtnAdjust.setSelected(true);
      // 0 is VISIBLE and 8 is GONE: the text layout shows while the edit root and bottom child
      // layouts hide.
      ViewUtils.setVisibilityIfChanged(fragment.mTextLayout, 0);
      ViewUtils.setVisibilityIfChanged(fragment.mEditRootLayout, 8);
      ViewUtils.setVisibilityIfChanged(fragment.mBottomChildLayout, 8);
      if (fragment.autoShowName != null)
      {
        fragment.autoShowName = null;
        // Removing the argument as well means the font panel opens by itself only on this first
        // tap, not on later taps or when the fragment is rebuilt from its arguments.
        fragment.getArguments().remove("STORE_AUTOSHOW_NAME");
        fragment.openFontPanel();
      }
    }
  }
}
