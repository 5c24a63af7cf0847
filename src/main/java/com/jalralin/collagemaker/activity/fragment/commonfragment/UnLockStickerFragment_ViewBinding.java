/*
 * Puts views of an unlock-sticker layout into the fragment's fields and wires its click listeners.
 * The constructor finds each view by id and keeps the three clickable views so that unbind can
 * detach their listeners later. unbind clears every field and listener it set, and it works only
 * once: a second call throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class UnLockStickerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and treats null as the sign that bindings are
   * already cleared.
   */
  private UnLockStickerFragment fragment;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View watchView;

  private View joinProView;

  private View clickView;

  @UiThread
  public UnLockStickerFragment_ViewBinding(final UnLockStickerFragment fragment, View view) {
    this.fragment = fragment;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has a different type.
    fragment.mTextTitle = Utils.findRequiredViewAsType(view, R.id.xu, "field 'mTextTitle'", TextView.class);
    fragment.mTextDesc = Utils.findRequiredViewAsType(view, R.id.wf, "field 'mTextDesc'", TextView.class);
    fragment.mIvIcon = Utils.findRequiredViewAsType(view, R.id.lv, "field 'mIvIcon'", AppCompatImageView.class);
    fragment.mProgress = Utils.findRequiredViewAsType(view, R.id.lx, "field 'mProgress'", CircularProgressView.class);
    fragment.mIvRetry = Utils.findRequiredViewAsType(view, R.id.m2, "field 'mIvRetry'", ImageView.class);
    // The watch button is looked up once, then stored both in the fragment and here, so the view
    // that gets the listener is the same one unbind later clears.
    View watchView = Utils.findRequiredView(view,R.id.xv, "field 'mBtnWatch' and method 'onClick'");
    fragment.mBtnWatch = Utils.castView(watchView, R.id.xv, "field 'mBtnWatch'", TextView.class);
    this.watchView = watchView;
    watchView.setOnClickListener(new UnlockStickerClickListener(this,fragment));

    View joinProView = Utils.findRequiredView(view,R.id.x0, "field 'mBtnJoinPro' and method 'onClick'");
    fragment.mBtnJoinPro = Utils.castView(joinProView, R.id.x0, "field 'mBtnJoinPro'", TextView.class);
    this.joinProView = joinProView;
    joinProView.setOnClickListener(new UnLockStickerClickListener(this,fragment));

    // This view has a click handler but no fragment field, so this binding holds the only
    // reference to it.
    View clickView = Utils.findRequiredView(view,R.id.lq, "method 'onClick'");
    this.clickView = clickView;
    clickView.setOnClickListener(new UnLockStickerTapListener(this, fragment));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled first, so a repeated call fails at the check
    // above.
    UnLockStickerFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.mTextTitle = null;
    fragment.mTextDesc = null;
    fragment.mIvIcon = null;
    fragment.mProgress = null;
    fragment.mIvRetry = null;
    fragment.mBtnWatch = null;
    fragment.mBtnJoinPro = null;

    // Removing the listeners stops these views from calling into the fragment after it has been
    // unbound.
    watchView.setOnClickListener(null);
    watchView = null;
    joinProView.setOnClickListener(null);
    joinProView = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
