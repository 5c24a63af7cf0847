/*
 * Looks up the free-layout editor's views by resource id in an inflated hierarchy and stores them
 * into ImageFreeActivity's package-visible fields, then clears those fields again in unbind. Build
 * it once the layout is in place, and call unbind once when the views are no longer needed.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageFreeActivity_ViewBinding implements Unbinder {
  private ImageFreeActivity target;

  @UiThread
  public ImageFreeActivity_ViewBinding(ImageFreeActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, so a layout change that drops or retypes one of these views fails at bind time rather
    // than later through a null field.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.jh, "field 'mBtnBack'", ImageView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.js, "field 'mBtnSave'", TextView.class);
    // These four views are only needed as plain Views, so no type check or cast is done.
    target.mCropLayout = Utils.findRequiredView(source, R.id.e7, "field 'mCropLayout'");
    target.mFilterLayout = Utils.findRequiredView(source, R.id.e8, "field 'mFilterLayout'");
    target.mFlipHLayout = Utils.findRequiredView(source, R.id.ds, "field 'mFlipHLayout'");
    target.mFlipVLayout = Utils.findRequiredView(source, R.id.dt, "field 'mFlipVLayout'");
    target.mFreeMenuLayout = Utils.findRequiredViewAsType(source, R.id.jp, "field 'mFreeMenuLayout'", ViewGroup.class);
    target.mFreeMenu = Utils.findRequiredViewAsType(source, R.id.jo, "field 'mFreeMenu'", ViewGroup.class);
    target.mMenuMask = Utils.findRequiredView(source, R.id.jq, "field 'mMenuMask'");
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.hs, "field 'mEditText'", EditText.class);
    target.mBottomMenu = Utils.findRequiredViewAsType(source, R.id.co, "field 'mBottomMenu'", FreeBottomMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageFreeActivity target = this.target;
    // Clearing target before the fields means a second unbind throws instead of quietly nulling
    // them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the view tree be collected even if the activity object lives
    // on.
    target.mBtnBack = null;
    target.mBtnSave = null;
    target.mCropLayout = null;
    target.mFilterLayout = null;
    target.mFlipHLayout = null;
    target.mFlipVLayout = null;
    target.mFreeMenuLayout = null;
    target.mFreeMenu = null;
    target.mMenuMask = null;
    target.mEditText = null;
    target.mBottomMenu = null;
  }
}
