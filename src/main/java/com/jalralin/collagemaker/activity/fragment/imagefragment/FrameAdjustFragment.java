/*
 * A panel with two sliders that edit the collage foreground item's mask scale and alpha through
 * the presenter. On view creation it reads the current values from the grid container item, or
 * keeps the defaults 0.75 and 0 when there is none, and turns them into slider positions. Only
 * after that does it register itself as the listener, so setting the starting values does not send
 * them back to the presenter. Each later slider movement goes straight to the presenter, with no
 * separate commit step.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.FrameAdjustPresenter;
import unnamed.FrameAdjustView;

public class FrameAdjustFragment extends BaseAttachFragment<FrameAdjustView, FrameAdjustPresenter> implements FrameAdjustView, SeekBar.OnSeekBarChangeListener {

  SeekBarWithTextView mSeekBarOpacity;

  SeekBarWithTextView mSeekBarBorder;
  /**
   * Starting mask scale, used only when there is no grid container item to read from.
   */
  private float borderScale = 0.75f;
  private int opacity = 0;

  @Override
  protected String getFragmentTag() {
    return "FrameAdjustFragment";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cb;
  }

  @Override
  protected FrameAdjustPresenter createPresenter() {
    return new FrameAdjustPresenter();
  }

  @Override
  protected boolean isDisplaySizeEnabled() {
    return false;
  }

  @Override
  protected boolean shouldShowExtraView() {
    return false;
  }

  @Override
  protected Rect createDisplayRect(int i, int i2) {
    return null;
  }

  @Override
  public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);
    if (mGridContainerItem != null) {
      borderScale = mGridContainerItem.getForegroundItem().getMaskScale();
      opacity = mGridContainerItem.getForegroundItem().getAlpha();
    }
    // Maps scale to slider position as scale*200 - 100: the default 0.75 gives 50, 0.5 gives 0 and
    // 1.0 gives 100.
    int progressBorder = (int) ((borderScale * 200F) - 100);
    mSeekBarBorder.setValue(progressBorder);
    mSeekBarOpacity.setValue(opacity);
    mSeekBarBorder.setChangeListener(this);
    mSeekBarOpacity.setChangeListener(this);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seekBar == mSeekBarBorder.getSeekBar()) {
      // Inverse of the mapping in onViewCreated, 0.5 + progress/200, so position 50 gives 0.75
      // again and position 100 gives 1.0. fromUser is not checked, so a programmatic change also
      // reaches the presenter.
      borderScale = 0.5f + progress * 1.0f / 200.0f;
      presenter.setMaskScale(borderScale);
    } else if (seekBar == mSeekBarOpacity.getSeekBar()) {
      // Opacity is passed through unchanged, on the same scale as the getAlpha value loaded at
      // startup.
      presenter.setAlpha(progress);
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
