/*
 * Binds FreeBgRatioBorderFragment's three tab buttons and three indicator views, all required, and
 * gives each button its own click listener class built with this binding and the fragment. unbind
 * clears every fragment field it set, detaches the listeners and throws IllegalStateException if
 * it runs twice.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class FreeBgRatioBorderFragment_ViewBinding implements Unbinder {
  private FreeBgRatioBorderFragment fragment;

  @UiThread
  public FreeBgRatioBorderFragment_ViewBinding(final FreeBgRatioBorderFragment fragment,
      View source) {
    this.fragment = fragment;

    View view;
    // Each tab view is found, cast to TextView into the fragment field and kept here for unbind;
    // background uses the first listener class, border the second and ratio the third.
    view = Utils.findRequiredView(source, R.id.ji, "field 'mBtnBackground' and method 'onClickView'");
    fragment.mBtnBackground = Utils.castView(view, R.id.ji, "field 'mBtnBackground'", TextView.class);
    mBackgroundClickView = view;
    view.setOnClickListener(new FreeBgRatioBorderFirstClickListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.jj, "field 'mBtnBorder' and method 'onClickView'");
    fragment.mBtnBorder = Utils.castView(view, R.id.jj, "field 'mBtnBorder'", TextView.class);
    mBorderClickView = view;
    view.setOnClickListener(new FreeBgRatioBorderSecondClickListener(this, fragment));
    view = Utils.findRequiredView(source, R.id.jr, "field 'mBtnRatio' and method 'onClickView'");
    fragment.mBtnRatio = Utils.castView(view, R.id.jr, "field 'mBtnRatio'", TextView.class);
    mRatioClickView = view;
    view.setOnClickListener(new FreeBgRatioBorderThirdClickListener(this, fragment));
    // Indicators are plain Views with no listeners; onClickView toggles their visibility.
    fragment.mSelectedRatio = Utils.findRequiredView(source, R.id.rn, "field 'mSelectedRatio'");
    fragment.mSelectedBorder = Utils.findRequiredView(source, R.id.rk, "field 'mSelectedBorder'");
    fragment.mSelectedBackground = Utils.findRequiredView(source, R.id.rj, "field 'mSelectedBackground'");
  }

  private View mBackgroundClickView;

  private View mBorderClickView;

  private View mRatioClickView;

  @Override
  @CallSuper
  public void unbind() {
    FreeBgRatioBorderFragment fragment = this.fragment;
    // fragment is cleared right after this check, so any later unbind fails here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;
    fragment.mBtnBackground = null;
    fragment.mBtnBorder = null;
    fragment.mBtnRatio = null;
    fragment.mSelectedRatio = null;
    fragment.mSelectedBorder = null;
    fragment.mSelectedBackground = null;
    // Each listener is detached before the view reference is dropped.
    mBackgroundClickView.setOnClickListener(null);
    mBackgroundClickView = null;
    mBorderClickView.setOnClickListener(null);
    mBorderClickView = null;
    mRatioClickView.setOnClickListener(null);
    mRatioClickView = null;
  }
}
