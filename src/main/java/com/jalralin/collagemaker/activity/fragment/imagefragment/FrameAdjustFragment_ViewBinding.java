/*
 * Butter Knife binding that fills the fragment's two slider fields from the inflated layout and
 * clears them again on unbind. findRequiredViewAsType throws if an id is missing or the view has
 * another type, so once binding succeeds the fragment can use both fields without null checks.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class FrameAdjustFragment_ViewBinding implements Unbinder {
  private FrameAdjustFragment target;

  @UiThread
  public FrameAdjustFragment_ViewBinding(FrameAdjustFragment target, View source) {
    this.target = target;

    target.mSeekBarOpacity = Utils.findRequiredViewAsType(source,
        R.id.rb, "field 'mSeekBarOpacity'", SeekBarWithTextView.class);
    target.mSeekBarBorder = Utils.findRequiredViewAsType(source,
        R.id.r_, "field 'mSeekBarBorder'", SeekBarWithTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind finds null and throws instead of clearing the
    // fields again.
    FrameAdjustFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSeekBarOpacity = null;
    target.mSeekBarBorder = null;
  }
}
