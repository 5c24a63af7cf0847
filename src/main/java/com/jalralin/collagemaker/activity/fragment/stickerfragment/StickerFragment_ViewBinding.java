/*
 * Binds StickerFragment's pager, tab indicator and apply button from the inflated view, and
 * detaches them again on unbind. Pager and indicator are optional lookups and may stay null, while
 * the apply button is required and its click goes through StickerApplyClickHandler. unbind works
 * once; a second call throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class StickerFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the binding as already released.
   */
  private StickerFragment mTarget;

  private View mApplyView;

  @UiThread
  public StickerFragment_ViewBinding(final StickerFragment target, View source) {
    this.mTarget = target;

    ViewGroup topTabLayout = Utils.findOptionalViewAsType(source, R.id.vr, "field 'mTopTabLayout'", ViewGroup.class);
    target.mPageIndicator = Utils.findOptionalViewAsType(source, R.id.of, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
    View view = Utils.findRequiredView(source, R.id.d5, "field 'mBtnApply' and method 'onClickBtnApply'");
    AppCompatImageButton btnApply = Utils.findRequiredViewAsType(view, R.id.d5, "field 'mBtnApply'", AppCompatImageButton.class);
    mApplyView = view;
    view.setOnClickListener(new StickerApplyClickHandler(this,target));
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.y9, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerFragment target = this.mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mPageIndicator = null;
    target.mViewPager = null;

    // Dropping the listener stops the button from holding the handler and, through it, the
    // fragment.
    this.mApplyView.setOnClickListener(null);
    this.mApplyView = null;
  }
}
