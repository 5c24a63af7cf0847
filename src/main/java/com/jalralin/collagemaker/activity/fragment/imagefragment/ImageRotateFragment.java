/*
 * Shows the rotate and zoom controls for one grid image and forwards each input to an
 * ImageRotatePresenter. Clicks reach the presenter through onBtnClick, and rotate-bar changes
 * reach it through the bar's listener. setZoomInEnabled and setZoomOutEnabled grey the zoom
 * controls out. onViewCreated puts the shared item view into a horizontal-only, no-scale preview
 * mode and queues a bar refresh, and onDestroyView cancels the refresh, destroys the presenter and
 * reverts the view. syncRotationWith copies an item's current rotation into the bar.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.widget.RotateScaleBar;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ImageRotatePresenter;
import unnamed.ImageRotateView;
import unnamed.Logger;
import unnamed.ViewUtils;

public class ImageRotateFragment extends BaseAttachFragment<ImageRotateView, ImageRotatePresenter>
    implements ImageRotateView {

  RotateScaleBar mRotateScaleBar;
  AppCompatImageView mBtnZoomIn;
  AppCompatImageView mBtnZoomOut;

  TextView mTvZoomIn;
  TextView mTvZoomOut;
  TextView mTvRotate90;

  /**
   * Set to true on the first callback from the rotate bar's listener and never reset in this
   * class.
   */
  private boolean hasUserRotated;
  /**
   * Held as a field so onDestroyView can remove the same runnable that onViewCreated posted.
   */
  private Runnable updateRotateBarTask;
  /**
   * Pixel step for the nudge buttons, 3dp converted in onViewCreated; it stays 0 until then.
   */
  private int rotateStepPx;

  @Override
  protected Rect createDisplayRect(final int width, final int height) {
    // Cuts 180dp off the bottom: at a density of 3.0 that is 540px, so a 1080x1920 area yields
    // Rect(0, 0, 1080, 1380).
    final int padding2 = DensityUtils.dpToPx(context, 180.0f);
    return new Rect(0, 0, width, height - padding2);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cv;
  }

  @Override
  protected String getFragmentTag() {
    return "ImageRotateFragment";
  }

  public void onBtnClick(final View view) {
    // Each id maps to one presenter call, and every onDrag moves by rotateStepPx on a single axis,
    // so each click shifts 3dp.
    switch (view.getId()) {
      case R.id.e6:
        presenter.onDrag(-rotateStepPx, 0);
        break;

      case R.id.ek:
        // Reset first closes the presenter's touch gesture through onTouchUp, then returns the bar
        // to 0 degrees.
        presenter.onTouchUp();
        mRotateScaleBar.setDegree(0);
        break;

      case R.id.dn:
        presenter.onDrag(0, rotateStepPx);
        break;

      case R.id.eo:
        presenter.rotate(90);
        break;

      case R.id.fc:
        presenter.onDrag(0, -rotateStepPx);
        break;

      case R.id.em:
        presenter.onDrag(rotateStepPx, 0);
        break;

      case R.id.fe:
        // The factors are reciprocal (0.952381 is about 1/1.05), so one zoom in followed by one
        // zoom out returns to the starting scale within float rounding.
        presenter.onScale(1.05f);
        break;

      case R.id.ff:
        presenter.onScale(0.952381f);
        break;

      default:
        break;
    }
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The flags are set only when mItemView exists, and onDestroyView reverts them.
    if (mItemView != null) {
      mItemView.setDisallowScale(true);
      mItemView.setAllowPreview(true);
      mItemView.setForceDraw(true);
      mItemView.setHorizontalOnly(true);
    }
    ViewUtils.capitalizeFirst(mTvRotate90, context);
    rotateStepPx = DensityUtils.dpToPx(context, 3.0f);
    updateRotateBarTask = () -> {
      if (mRotateScaleBar != null) {
        mRotateScaleBar.refresh();
      }
    };
    // Posting defers the refresh to a later pass of the UI message queue; the null check inside
    // covers a bar already cleared by unbind.
    mRotateScaleBar.post(updateRotateBarTask);

    // Every bar change, slide or not, is passed to presenter.rotate with the bar's degree.
    mRotateScaleBar.setOnRotateChangeListener((degree, isSlideRotation) -> {
      if (!hasUserRotated) {
        hasUserRotated = true;
      }
      presenter.rotate(degree);
    });
  }

  @Override
  public void setZoomInEnabled(final boolean enabled) {
    // Returns early when the view is unbound or already in the requested state, so repeated calls
    // do nothing.
    if (mBtnZoomIn == null || mBtnZoomIn.isEnabled() == enabled) {
      return;
    }
    mBtnZoomIn.setEnabled(enabled);
    // Enabled draws the icon through a white filter with white text, and disabled uses gray 0x48
    // (72) for both.
    final int color = enabled ? 0xff : 0x48;
    mBtnZoomIn.setColorFilter(Color.rgb(color, color, color));
    mTvZoomIn.setTextColor(enabled ? 0xffffffff : 0xff484848);
  }

  @Override
  public void setZoomOutEnabled(final boolean enabled) {
    if (mBtnZoomOut == null || mBtnZoomOut.isEnabled() == enabled) {
      return;
    }
    mBtnZoomOut.setEnabled(enabled);
    final int color = enabled ? 0xff : 0x48;
    mBtnZoomOut.setColorFilter(Color.rgb(color, color, color));
    mTvZoomOut.setTextColor(enabled ? 0xffffffff : 0xff484848);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.debug("ImageRotateFragment", "onDestroyView");
    // Cancels the posted refresh if it has not run yet.
    mRotateScaleBar.removeCallbacks(updateRotateBarTask);
    presenter.destroyPresenter();
    setHintViewsVisible(false);

    if (mItemView != null) {
      mItemView.setDisallowScale(false);
      mItemView.setAllowPreview(false);
      // Force-draw stays on when AppConfig.keepEditMode() is true, while the other three flags are
      // always reset.
      if(!AppConfig.keepEditMode()) {
        mItemView.setForceDraw(false);
      }
      mItemView.setHorizontalOnly(false);
    }
  }

  @Override
  protected ImageRotatePresenter createPresenter() {
    return new ImageRotatePresenter();
  }

  public void syncRotationWith(final GridImageItem imageItem) {
    // A null item leaves the bar unchanged.
    if (imageItem == null) {
      return;
    }
    imageItem.saveMatrixValues();
    // Fold the angle into the scale bar's range: above 25 degrees counts from the next quarter turn
    float rotation = imageItem.getRotation() % 90f;
    // Java's % keeps the dividend's sign: 100 gives 10, 80 gives 80 and then -10, and -30 stays
    // -30 because only values above 25 are shifted.
    if (rotation > 25f) {
      rotation -= 90f;
    }
    mRotateScaleBar.setDegree(rotation);
  }

  public void onClickBtnApply(final View view) {
    f.c(activity, ImageRotateFragment.class);
    Logger.debug("TesterLog-Filter", "点击应用滤镜按钮");
  }
}
