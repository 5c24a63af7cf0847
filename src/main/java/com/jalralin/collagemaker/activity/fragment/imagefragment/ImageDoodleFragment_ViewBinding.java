/*
 * Binds the doodle fragment's layout with ButterKnife. The constructor looks up each view in the
 * source tree, stores it in the matching fragment field and gives each clickable view its own
 * listener object, which is built from this binding and the fragment. Required views make the
 * lookup throw if they are absent, whereas optional ones may leave their field null. Each
 * clickable view is also kept in a private field so that unbind can detach its listener, null the
 * fragment fields and refuse a second call.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageDoodleFragment_ViewBinding implements Unbinder {
  private ImageDoodleFragment target;

  private View viewApply;

  private View viewPaintWidth;

  private View viewIcon;

  private View viewBtnColor;

  private View viewWidthIcon1;

  private View viewWidthIcon2;

  private View viewWidthIcon3;

  private View viewWidthIcon4;

  private View viewWidthIcon5;

  private View viewCancel;

  @UiThread
  public ImageDoodleFragment_ViewBinding(final ImageDoodleFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.d5, "field 'mBtnApply' and method 'onViewClick'");
    // The cast only checks that the apply view is an AppCompatImageView. Its result is not stored,
    // so the fragment reaches this view only through clicks.
    Utils.castView(view, R.id.d5, "field 'mBtnApply'", AppCompatImageView.class);
    viewApply = view;
    view.setOnClickListener(new ImageDoodleClickListener2(this, target));
    view = Utils.findRequiredView(source, R.id.oh, "field 'mPaintWidth' and method 'onViewClick'");
    target.mPaintWidth = Utils.castView(view, R.id.oh, "field 'mPaintWidth'", AppCompatImageView.class);
    viewPaintWidth = view;
    view.setOnClickListener(new ImageDoodleClickListener3(this, target));
    view = Utils.findRequiredView(source, R.id.hc, "field 'mIcon' and method 'onViewClick'");
    target.mIcon = Utils.castView(view, R.id.hc, "field 'mIcon'", AppCompatImageView.class);
    viewIcon = view;
    view.setOnClickListener(new ImageDoodleClickListener4(this, target));
    view = Utils.findRequiredView(source, R.id.og, "field 'mBtnColor' and method 'onViewClick'");
    target.mBtnColor = Utils.castView(view, R.id.og, "field 'mBtnColor'", ImageView.class);
    viewBtnColor = view;
    view.setOnClickListener(new ImageDoodleClickListener5(this, target));
    // The preview image is looked up as an optional view, but the result is not kept anywhere.
    Utils.findOptionalViewAsType(source, R.id.p0, "field 'mPreviewImage'", ImageView.class);
    // Optional lookups can leave mColorSelected, mColorBarView, mTvBrush and mColorSelectorRv null
    // if the layout lacks them.
    target.mColorSelected = Utils.findOptionalViewAsType(source, R.id.gd, "field 'mColorSelected'", LinearLayout.class);
    target.mColorBarView = Utils.findOptionalViewAsType(source, R.id.ga, "field 'mColorBarView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.yb, "field 'mWidthIcon1' and method 'onViewClick'");
    target.mWidthIcon1 = Utils.castView(view, R.id.yb, "field 'mWidthIcon1'", AppCompatImageView.class);
    viewWidthIcon1 = view;
    view.setOnClickListener(new ImageDoodleClickListener6(this, target));
    view = Utils.findRequiredView(source, R.id.yc, "field 'mWidthIcon2' and method 'onViewClick'");
    target.mWidthIcon2 = Utils.castView(view, R.id.yc, "field 'mWidthIcon2'", AppCompatImageView.class);
    viewWidthIcon2 = view;
    view.setOnClickListener(new ImageDoodleClickListener7(this, target));
    view = Utils.findRequiredView(source, R.id.yd, "field 'mWidthIcon3' and method 'onViewClick'");
    target.mWidthIcon3 = Utils.castView(view, R.id.yd, "field 'mWidthIcon3'", AppCompatImageView.class);
    viewWidthIcon3 = view;
    view.setOnClickListener(new ImageDoodleClickListener8(this, target));
    view = Utils.findRequiredView(source, R.id.ye, "field 'mWidthIcon4' and method 'onViewClick'");
    target.mWidthIcon4 = Utils.castView(view, R.id.ye, "field 'mWidthIcon4'", AppCompatImageView.class);
    viewWidthIcon4 = view;
    view.setOnClickListener(new ImageDoodleClickListener9(this, target));
    view = Utils.findRequiredView(source, R.id.yf, "field 'mWidthIcon5' and method 'onViewClick'");
    target.mWidthIcon5 = Utils.castView(view, R.id.yf, "field 'mWidthIcon5'", AppCompatImageView.class);
    viewWidthIcon5 = view;
    view.setOnClickListener(new ImageDoodleClickListener10(this, target));
    target.mTvBrush = Utils.findOptionalViewAsType(source, R.id.w8, "field 'mTvBrush'", TextView.class);
    target.mColorSelectorRv = Utils.findOptionalViewAsType(source, R.id.ge, "field 'mColorSelectorRv'", RecyclerView.class);
    // The cancel view has no fragment field. It is bound only for its click, which onViewClick
    // handles together with the apply view.
    view = Utils.findRequiredView(source, R.id.dd, "method 'onViewClick'");
    viewCancel = view;
    view.setOnClickListener(new ImageDoodleClickListener1(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDoodleFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so that the fragment holds no views after unbinding. Any later use
    // of them in the fragment then hits null.
    target.mPaintWidth = null;
    target.mIcon = null;
    target.mBtnColor = null;
    target.mColorSelected = null;
    target.mColorBarView = null;
    target.mWidthIcon1 = null;
    target.mWidthIcon2 = null;
    target.mWidthIcon3 = null;
    target.mWidthIcon4 = null;
    target.mWidthIcon5 = null;
    target.mTvBrush = null;
    target.mColorSelectorRv = null;

    // Removes the listeners before dropping the references. This stops the views calling back into
    // the fragment once the binding is gone.
    viewApply.setOnClickListener(null);
    viewApply = null;
    viewPaintWidth.setOnClickListener(null);
    viewPaintWidth = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewBtnColor.setOnClickListener(null);
    viewBtnColor = null;
    viewWidthIcon1.setOnClickListener(null);
    viewWidthIcon1 = null;
    viewWidthIcon2.setOnClickListener(null);
    viewWidthIcon2 = null;
    viewWidthIcon3.setOnClickListener(null);
    viewWidthIcon3 = null;
    viewWidthIcon4.setOnClickListener(null);
    viewWidthIcon4 = null;
    viewWidthIcon5.setOnClickListener(null);
    viewWidthIcon5 = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
