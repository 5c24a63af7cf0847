/*
 * Looks up ImageRotateFragment's views by resource id and attaches a click listener to nine of
 * them, then undoes all of it in unbind. The constructor writes six views straight into the
 * fragment's fields. It also keeps its own reference to each clickable view, because unbind still
 * needs those views to detach their listeners after the fragment's fields are nulled. Each binding
 * can be unbound once, and a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

import photogridmaker.photocollagemaker.photogrid.R;

import butterknife.internal.Utils;

public class ImageRotateFragment_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private ImageRotateFragment target;

  /**
   * This and the following view fields exist so unbind can remove each click listener and drop the
   * reference.
   */
  private View btnZoomIn;

  private View btnZoomOut;

  private View btnRotate90;

  private View btnTiltDown;

  private View btnTiltUp;

  private View btnRotateLeft;

  private View btnRotateRight;

  private View btnReset;

  private View btnApply;

  @UiThread
  public ImageRotateFragment_ViewBinding(final ImageRotateFragment target, final View source) {
    this.target = target;

    // The findRequired calls throw if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails here instead of leaving a null field.
    target.mRotateScaleBar = Utils.findRequiredViewAsType(source, R.id.qk, "field 'mRotateScaleBar'", RotateScaleBar.class);
    View view;
    // The zoom views are both fragment fields and click targets, so each is found once and then
    // cast, and one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.fe, "field 'mBtnZoomIn' and method 'onBtnClick'");
    target.mBtnZoomIn = Utils.castView(view, R.id.fe, "field 'mBtnZoomIn'", AppCompatImageView.class
    );
    btnZoomIn = view;
    view.setOnClickListener(new ImageRotateBtnListener1(this, target));
    view = Utils.findRequiredView(source, R.id.ff, "field 'mBtnZoomOut' and method 'onBtnClick'");
    target.mBtnZoomOut = Utils.castView(view, R.id.ff, "field 'mBtnZoomOut'", AppCompatImageView.class);
    btnZoomOut = view;
    view.setOnClickListener(new ImageRotateBtnListener2(this, target));
    target.mTvZoomIn = Utils.findRequiredViewAsType(source, R.id.xz, "field 'mTvZoomIn'", TextView.class);
    target.mTvZoomOut = Utils.findRequiredViewAsType(source, R.id.y0, "field 'mTvZoomOut'", TextView.class);
    target.mTvRotate90 = Utils.findRequiredViewAsType(source, R.id.xh, "field 'mTvRotate90'", TextView.class);
    // The remaining clickable views have no fragment field, so only this binding holds them.
    view = Utils.findRequiredView(source, R.id.eo, "method 'onBtnClick'");
    btnRotate90 = view;
    view.setOnClickListener(new ImageRotateBtnListener3(this, target));
    view = Utils.findRequiredView(source, R.id.fc, "method 'onBtnClick'");
    btnTiltDown = view;
    view.setOnClickListener(new ImageRotateBtnListener4(this, target));
    view = Utils.findRequiredView(source, R.id.dn, "method 'onBtnClick'");
    btnTiltUp = view;
    view.setOnClickListener(new ImageRotateBtnListener5(this, target));
    view = Utils.findRequiredView(source, R.id.e6, "method 'onBtnClick'");
    btnRotateLeft = view;
    view.setOnClickListener(new ImageRotateClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.em, "method 'onBtnClick'");
    btnRotateRight = view;
    view.setOnClickListener(new ImageRotateClickListenerB(this, target));
    view = Utils.findRequiredView(source, R.id.ek, "method 'onBtnClick'");
    btnReset = view;
    view.setOnClickListener(new ImageRotateClickListenerC(this, target));
    // Unlike the other eight, this view's description string names onClickBtnApply.
    view = Utils.findRequiredView(source, R.id.d5, "method 'onClickBtnApply'");
    btnApply = view;
    view.setOnClickListener(new ImageRotateApplyClick(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    ImageRotateFragment target = this.target;
    // Checked before anything is touched, so a second unbind fails at once instead of
    // dereferencing the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRotateScaleBar = null;
    target.mBtnZoomIn = null;
    target.mBtnZoomOut = null;
    target.mTvZoomIn = null;
    target.mTvZoomOut = null;
    target.mTvRotate90 = null;

    // Each listener was built with this binding and the fragment, and clearing it means the view
    // no longer refers to that listener.
    btnZoomIn.setOnClickListener(null);
    btnZoomIn = null;
    btnZoomOut.setOnClickListener(null);
    btnZoomOut = null;
    btnRotate90.setOnClickListener(null);
    btnRotate90 = null;
    btnTiltDown.setOnClickListener(null);
    btnTiltDown = null;
    btnTiltUp.setOnClickListener(null);
    btnTiltUp = null;
    btnRotateLeft.setOnClickListener(null);
    btnRotateLeft = null;
    btnRotateRight.setOnClickListener(null);
    btnRotateRight = null;
    btnReset.setOnClickListener(null);
    btnReset = null;
    btnApply.setOnClickListener(null);
    btnApply = null;
  }
}
