/*
 * Click handler for the rotate fragment's apply control: doClick passes the clicked view to
 * ImageRotateFragment.onClickBtnApply and does nothing else.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageRotateApplyClick
  extends ClickHandler
{
  final ImageRotateFragment fragment;
  
  ImageRotateApplyClick(ImageRotateFragment_ViewBinding paramBinding, ImageRotateFragment paramImageRotateFragment)
  {
    fragment = paramImageRotateFragment;
  }
  
  @Override
  public void doClick(View paramView)
  {
    fragment.onClickBtnApply(paramView);
  }
}
