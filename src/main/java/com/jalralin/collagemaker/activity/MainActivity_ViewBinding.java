/*
 * Puts views from a layout into a MainActivity's fields and clears them again. The constructor
 * looks up each view by id in the source view and fails if any is missing. unbind sets all four
 * fields to null.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mProgressView = Utils.findRequiredView(source, R.id.p8, "field 'mProgressView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ni, "field 'mRecyclerView'", RecyclerView.class);
    target.mToTop = Utils.findRequiredView(source, R.id.fb, "field 'mToTop'");
    target.mRootLayout = Utils.findRequiredView(source, R.id.ng, "field 'mRootLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mRecyclerView = null;
    target.mToTop = null;
    target.mRootLayout = null;
  }
}
