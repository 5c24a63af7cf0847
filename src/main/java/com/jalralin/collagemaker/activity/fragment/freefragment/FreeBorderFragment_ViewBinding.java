/*
 * Binds FreeBorderFragment's six view fields by resource id when constructed and nulls them again
 * in unbind. The fields are package-private, so this class in the same package can assign them
 * directly.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class FreeBorderFragment_ViewBinding implements Unbinder {
  private FreeBorderFragment target;

  @UiThread
  public FreeBorderFragment_ViewBinding(FreeBorderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent or the
    // view has another type, so a layout mismatch fails here rather than leaving a null field.
    target.mBorderLevel = Utils.findRequiredViewAsType(source, R.id.cf, "field 'mBorderLevel'", TextView.class);
    target.mBorderSeekbar = Utils.findRequiredViewAsType(source, R.id.ce, "field 'mBorderSeekbar'", SeekBar.class);
    target.mSpaceLevel = Utils.findRequiredViewAsType(source, R.id.sl, "field 'mSpaceLevel'", TextView.class);
    target.mSpaceSeekbar = Utils.findRequiredViewAsType(source, R.id.sk, "field 'mSpaceSeekbar'", SeekBar.class);
    target.mBorderLayout = Utils.findRequiredViewAsType(source, R.id.cd, "field 'mBorderLayout'", LinearLayout.class);
    target.mSpaceIcon = Utils.findRequiredViewAsType(source, R.id.sj, "field 'mSpaceIcon'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeBorderFragment target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBorderLevel = null;
    target.mBorderSeekbar = null;
    target.mSpaceLevel = null;
    target.mSpaceSeekbar = null;
    target.mBorderLayout = null;
    target.mSpaceIcon = null;
  }
}
