/*
 * Connects the background fragment's views and its apply and cancel buttons to the layout, and
 * releases them again on unbind. Each lookup uses ButterKnife's required-view helpers, so a
 * missing id or a wrong view type fails at bind time rather than later.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageBackgroundFragment_ViewBinding implements Unbinder {
  private ImageBackgroundFragment target;

  private View applyButton;

  private View cancelButton;

  @UiThread
  public ImageBackgroundFragment_ViewBinding(final ImageBackgroundFragment target, View source) {
    this.target = target;

    View view;
    target.mBlurLeverSeekBar = Utils.findRequiredViewAsType(source, R.id.cb, "field 'mBlurLeverSeekBar'", SeekBar.class);
    target.mThumbnailRv = Utils.findRequiredViewAsType(source, R.id.q2, "field 'mThumbnailRv'", RecyclerView.class);
    target.filterSelected = Utils.findRequiredViewAsType(source, R.id.j0, "field 'filterSelected'", LinearLayout.class);
    target.colorBarView = Utils.findRequiredViewAsType(source, R.id.ga, "field 'colorBarView'", RelativeLayout.class);
    target.mColorSelectorRv = Utils.findRequiredViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, androidx.media.R.id.title, "field 'mTvTitle'", TextView.class);
    target.mMenuContainer = Utils.findRequiredView(source, R.id.bu, "field 'mMenuContainer'");
    // Cancel (R.id.dd) and apply (R.id.d5) each get their own listener object built from this
    // binding and the target; those listener classes are not part of this file.
    view = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
    cancelButton = view;
    view.setOnClickListener(new BackgroundViewClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
    applyButton = view;
    view.setOnClickListener(new BackgroundButtonClickListener(this, target));
  }

  /**
   * Allowed once: a second call finds target already null and throws. It nulls every bound field
   * and detaches both click listeners, so the views keep no reference back to the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImageBackgroundFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurLeverSeekBar = null;
    target.mThumbnailRv = null;
    target.filterSelected = null;
    target.colorBarView = null;
    target.mColorSelectorRv = null;
    target.mTvTitle = null;
    target.mMenuContainer = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    applyButton.setOnClickListener(null);
    applyButton = null;
  }
}
