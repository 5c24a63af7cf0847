/*
 * Click handler that passes every view given to doClick on to ImageTextFragment.onClick, leaving
 * the action to that method.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import unnamed.ClickHandler;

class ImageTextClickTarget
  extends ClickHandler
{
  final ImageTextFragment fragment;
  
  ImageTextClickTarget(ImageTextFragment_ViewBinding paramBinding, ImageTextFragment paramImageTextFragment)
  {
    fragment = paramImageTextFragment;
  }
  
  @Override
  public void doClick(View paramView)
  {
    fragment.onClick(paramView);
  }
}
