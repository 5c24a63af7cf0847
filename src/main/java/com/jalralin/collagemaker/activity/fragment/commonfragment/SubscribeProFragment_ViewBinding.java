/*
 * Binds the SubscribeProFragment layout into the fragment's fields. Each of four clickable views
 * (back, details link, purchase and close-details) gets its own listener object built from this
 * binding and the fragment. Those views are kept in fields so unbind can detach their listeners.
 * unbind also nulls the fragment's view fields and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class SubscribeProFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null target marks the bindings as cleared and makes
   * a second unbind throw.
   */
  private SubscribeProFragment target;

  private View backView;

  private View detailsView;

  private View purchaseView;

  private View closeDetailsView;

  @UiThread
  public SubscribeProFragment_ViewBinding(final SubscribeProFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time when the id is missing. mTvTip and mImageBanner use
    // optional lookups and stay null if the layout lacks them.
    view = Utils.findRequiredView(source, R.id.d7, "field 'mBtnBack' and method 'onClick'");
    // The view found above is checked again as an AppCompatImageView before it is assigned.
    target.mBtnBack = Utils.findRequiredViewAsType(view, R.id.d7, "field 'mBtnBack'", AppCompatImageView.class);
    backView = view;
    view.setOnClickListener(new SubscribeProClickListener1(this,target));
    target.mTvTip = Utils.findOptionalViewAsType(source, R.id.xt, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wj, "field 'mTvDetails' and method 'onClick'");
    target.mTvDetails = Utils.findRequiredViewAsType(view, R.id.wj, "field 'mTvDetails'", TextView.class);
    detailsView = view;
    view.setOnClickListener(new SubscribeProClickListener2(this,target));
    target.mProDetails = Utils.findRequiredView(source, R.id.ml, "field 'mProDetails'");
    target.mImageBanner = Utils.findOptionalViewAsType(source, R.id.l8, "field 'mImageBanner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fj, "method 'onClick'");
    purchaseView = view;
    view.setOnClickListener(new SubscribeProClickListener3(this,target));
    view = Utils.findRequiredView(source, R.id.h4, "method 'onClick'");
    closeDetailsView = view;
    view.setOnClickListener(new SubscribeProClickListener4(this,target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first while the fragment's fields are still
    // reachable.
    SubscribeProFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTip = null;
    target.mTvDetails = null;
    target.mProDetails = null;
    target.mImageBanner = null;

    backView.setOnClickListener(null);
    backView = null;
    detailsView.setOnClickListener(null);
    detailsView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    closeDetailsView.setOnClickListener(null);
    closeDetailsView = null;
  }
}
