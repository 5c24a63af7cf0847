/*
 * Links FreeBackgroundFragment's view fields to the inflated layout and routes clicks from two
 * buttons to its onClick through listener objects. The constructor binds everything, and unbind
 * reverses it. Views looked up as optional may be left null, while the two click targets are
 * required and the lookup fails if they are missing.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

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

public class FreeBackgroundFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private FreeBackgroundFragment target;

  private View blurSelectView;

  private View confirmView;

  @UiThread
  public FreeBackgroundFragment_ViewBinding(final FreeBackgroundFragment target, View source) {
    this.target = target;

    View view;
    target.mBlurLeverSeekBar = Utils.findOptionalViewAsType(source, R.id.cb, "field 'mBlurLeverSeekBar'", SeekBar.class);
    target.mThumbnailRv = Utils.findOptionalViewAsType(source, R.id.q2, "field 'mThumbnailRv'", RecyclerView.class);
    target.filterSelected = Utils.findOptionalViewAsType(source, R.id.j0, "field 'filterSelected'", LinearLayout.class);
    target.colorBarView = Utils.findOptionalViewAsType(source, R.id.ga, "field 'colorBarView'", RelativeLayout.class);
    target.mColorSelectorRv = Utils.findOptionalViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
    // The title is looked up by androidx.media's R.id.title, not by an id from the app's own R
    // class.
    target.mTitle = Utils.findOptionalViewAsType(source, androidx.media.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dd, "method 'onClick'");
    blurSelectView = view;
    view.setOnClickListener(new FreeBackgroundFirstClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new FreeBackgroundSecondClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeBackgroundFragment target = this.target;
    // A second unbind fails instead of clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlurLeverSeekBar = null;
    target.mThumbnailRv = null;
    target.filterSelected = null;
    target.colorBarView = null;
    target.mColorSelectorRv = null;
    target.mTitle = null;

    // Click listeners are removed so the views no longer hold the listener objects after
    // unbinding.
    blurSelectView.setOnClickListener(null);
    blurSelectView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
