/*
 * Butter Knife view binding for StoreTemplateFragment. The constructor fills mTabLayout from the
 * view with id R.id.ue, and unbind sets it back to null.
 */
package com.jalralin.collagemaker.store;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CustomTabLayout;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class StoreTemplateFragment_ViewBinding implements Unbinder {
  private StoreTemplateFragment target;

  @UiThread
  public StoreTemplateFragment_ViewBinding(StoreTemplateFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or is not a CustomTabLayout, so a
    // layout without R.id.ue fails at bind time.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ue, "field 'mTabLayout'", CustomTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreTemplateFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
