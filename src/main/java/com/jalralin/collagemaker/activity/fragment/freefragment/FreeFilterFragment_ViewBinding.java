/*
 * Binds only FreeFilterFragment's apply button, giving it a FreeFilterApplyClickListener that
 * holds this binding and the fragment. unbind removes that listener and drops both references; a
 * second unbind throws because target is already null.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class FreeFilterFragment_ViewBinding implements Unbinder {
  private FreeFilterFragment target;

  private View applyView;

  @UiThread
  public FreeFilterFragment_ViewBinding(final FreeFilterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
    applyView = view;
    view.setOnClickListener(new FreeFilterApplyClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    applyView.setOnClickListener(null);
    applyView = null;
  }
}
