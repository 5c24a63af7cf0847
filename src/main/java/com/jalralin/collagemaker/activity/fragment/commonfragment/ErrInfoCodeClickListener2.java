/*
 * Click handler that passes every click, with the clicked view, to the held error fragment's
 * onClick, so that fragment decides what happens.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class ErrInfoCodeClickListener2 extends ClickHandler {
  final ErrInfoCodeFragment fragment;

  ErrInfoCodeClickListener2(ErrInfoCodeFragment_ViewBinding binding,
                            ErrInfoCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onClick(view);
  }
}
