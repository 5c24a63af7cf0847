/*
 * Click handler that dismisses the held error fragment by calling its dismissSelf on every click,
 * whichever bound view was pressed.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import unnamed.ClickHandler;

class ErrGeneralClickListener extends ClickHandler {
  final ErrGeneralFragment fragment;

  ErrGeneralClickListener(ErrGeneralFragment_ViewBinding binding,
                          ErrGeneralFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.dismissSelf();
  }
}
