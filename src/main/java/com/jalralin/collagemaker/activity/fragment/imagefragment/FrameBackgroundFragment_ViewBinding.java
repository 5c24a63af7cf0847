/*
 * Butter Knife binding for the background panel: it looks up six views into the fragment's fields
 * and attaches click listeners to the two button views with ids dd and d5. Those two views are
 * kept in this object so unbind can detach their listeners later. unbind then nulls every bound
 * field, and a second call throws because target is cleared first. findRequiredView and
 * findRequiredViewAsType throw when an id is missing, so a layout without any of these views fails
 * at bind time.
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

public class FrameBackgroundFragment_ViewBinding implements Unbinder {
  private FrameBackgroundFragment target;

  private View cancelView;

  private View applyView;

  @UiThread
  public FrameBackgroundFragment_ViewBinding(FrameBackgroundFragment target, View source) {
    this.target = target;

    View view;
    target.mBlurLeverSeekBar = Utils.findRequiredViewAsType(source,
        R.id.cb, "field 'mBlurLeverSeekBar'", SeekBar.class);
    target.mThumbnailRv = Utils
        .findRequiredViewAsType(source, R.id.q2, "field 'mThumbnailRv'", RecyclerView.class);
    target.filterSelected = Utils
        .findRequiredViewAsType(source, R.id.j0, "field 'filterSelected'", LinearLayout.class);
    target.colorBarView = Utils
        .findRequiredViewAsType(source, R.id.ga, "field 'colorBarView'", RelativeLayout.class);
    target.mColorSelectorRv = Utils
        .findRequiredViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
    target.mTvTitle = Utils
        .findRequiredViewAsType(source, androidx.media.R.id.title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
    cancelView = view;
    // Each listener is built with both this binding and the fragment.
    view.setOnClickListener(new FrameBackgroundClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
    applyView = view;
    view.setOnClickListener(new FrameBackgroundClickListenerB(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FrameBackgroundFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBlurLeverSeekBar = null;
    target.mThumbnailRv = null;
    target.filterSelected = null;
    target.colorBarView = null;
    target.mColorSelectorRv = null;
    target.mTvTitle = null;

    // Removing the listeners stops the buttons from delivering clicks to a fragment whose bound
    // fields are now null.
    cancelView.setOnClickListener(null);
    cancelView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
