/*
 * Looks up the fragment's tab buttons, layouts and spacer in the inflated source view, writes them
 * into the fragment's package-private fields, and attaches a separate click listener object to
 * each of the six clickable views. Every required lookup throws when its id is absent, so the
 * layout must contain all of them. The clickable views are also kept here so that unbind can
 * detach their listeners and clear the fragment's fields; unbind may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageTextFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private ImageTextFragment target;

  /**
   * The six view fields exist only so that unbind can remove the listeners set here.
   */
  private View viewApply;

  private View viewKeyboard;

  private View viewFontColor;

  private View viewFont;

  private View viewAdjust;

  private View viewBackground;

  @UiThread
  public ImageTextFragment_ViewBinding(final ImageTextFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.d5, "field 'mBtnApply' and method 'onClick'");
    // The d5 view is checked for AppCompatImageView type but is not stored on the fragment; it is
    // kept only in viewApply.
    Utils.castView(view, R.id.d5, "field 'mBtnApply'", AppCompatImageView.class);
    viewApply = view;
    view.setOnClickListener(new ImageTextClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.e4, "field 'mBtnKeyboard' and method 'onClick'");
    target.mBtnKeyboard = Utils.castView(view, R.id.e4, "field 'mBtnKeyboard'", AppCompatImageView.class);
    viewKeyboard = view;
    view.setOnClickListener(new ImageTextClickTarget(this, target));
    view = Utils.findRequiredView(source, R.id.dw, "field 'mBtnFontColor' and method 'onClick'");
    target.mBtnFontColor = Utils.castView(view, R.id.dw, "field 'mBtnFontColor'", AppCompatImageView.class);
    viewFontColor = view;
    view.setOnClickListener(new ImageTextDelegateClick(this, target));
    view = Utils.findRequiredView(source, R.id.du, "field 'mBtnFont' and method 'onClick'");
    target.mBtnFont = Utils.castView(view, R.id.du, "field 'mBtnFont'", AppCompatImageView.class);
    viewFont = view;
    view.setOnClickListener(new ImageTextFragmentClick(this, target));
    view = Utils.findRequiredView(source, R.id.dv, "field 'mBtnAdjust' and method 'onClick'");
    target.mBtnAdjust = Utils.castView(view, R.id.dv, "field 'mBtnAdjust'", AppCompatImageView.class);
    viewAdjust = view;
    view.setOnClickListener(new TextButtonClickListener(this, target));
    target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.v1, "field 'mTextLayout'", ViewGroup.class);
    target.mTextTabLayout = Utils.findRequiredViewAsType(source, R.id.v3, "field 'mTextTabLayout'", ViewGroup.class);
    // The bottom panel must be a KPSwitchFSPanelFrameLayout, the type that the fragment's
    // keyboard-switch calls use.
    target.mBottomChildLayout = Utils.findRequiredViewAsType(source, R.id.ci, "field 'mBottomChildLayout'", KPSwitchFSPanelFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.d8, "field 'mBtnBackground' and method 'onClick'");
    target.mBtnBackground = Utils.castView(view, R.id.d8, "field 'mBtnBackground'", AppCompatImageView.class);
    viewBackground = view;
    view.setOnClickListener(new TextViewClickListener(this, target));
    target.mSpace = Utils.findRequiredView(source, R.id.sg, "field 'mSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageTextFragment target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnKeyboard = null;
    target.mBtnFontColor = null;
    target.mBtnFont = null;
    target.mBtnAdjust = null;
    target.mTextLayout = null;
    target.mTextTabLayout = null;
    target.mBottomChildLayout = null;
    target.mBtnBackground = null;
    target.mSpace = null;

    // Listeners are removed through this object's own view references, because the fragment fields
    // above are already null and the apply view never had a fragment field.
    this.viewApply.setOnClickListener(null);
    this.viewApply = null;
    this.viewKeyboard.setOnClickListener(null);
    this.viewKeyboard = null;
    this.viewFontColor.setOnClickListener(null);
    this.viewFontColor = null;
    this.viewFont.setOnClickListener(null);
    this.viewFont = null;
    this.viewAdjust.setOnClickListener(null);
    this.viewAdjust = null;
    this.viewBackground.setOnClickListener(null);
    this.viewBackground = null;
  }
}
