/*
 * Wires the ratio fragment to its layout. It assigns the list and title views, checks that the
 * apply menu view exists and attaches listeners for the apply and cancel buttons; unbind clears
 * them and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageRatioFragment_ViewBinding implements Unbinder {
  private ImageRatioFragment target;

  private View applyButtonView;

  private View cancelButtonView;

  @UiThread
  public ImageRatioFragment_ViewBinding(final ImageRatioFragment target, View source) {
    this.target = target;

    View view;
    target.mRatioRecyclerView =
        Utils.findRequiredViewAsType(source, R.id.pw, "field 'mRatioRecyclerView'", RecyclerView.class);
    target.mRatioTitle =
        Utils.findRequiredViewAsType(source, R.id.px,"field 'mRatioTitle'", TextView.class);
    // The view must exist but is not kept.
    Utils.findRequiredView(source, R.id.b3, "field 'mApplyMenuView'");
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
    applyButtonView = view;
    view.setOnClickListener(new ImageRatioApplyListener(this, target));
    view = Utils.findRequiredView(source, R.id.dd, "method 'onClickBtnCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new ImageRatioCancelListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    final ImageRatioFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRatioRecyclerView = null;
    target.mRatioTitle = null;

    // The listeners are removed so the buttons no longer reach the fragment.
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
