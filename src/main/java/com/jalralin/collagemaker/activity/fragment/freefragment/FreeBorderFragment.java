/*
 * Connects a panel's two seek bars to the free-layout presenter. Border moves are shown in
 * mBorderLevel and sent as setBorderWidth(progress / 100). Space moves are shown in mSpaceLevel
 * and sent unchanged as setSpaceWidth. The space bar starts from the saved "FreeBorderProgress"
 * value. Each time the panel is shown again, updateBorderView hides mBorderLayout and enables
 * spacing only when free items exist.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.FreeBorderPresenter;
import unnamed.PhotoListener;
import unnamed.ViewUtils;

public class FreeBorderFragment extends FreeBaseFragment<PhotoListener, FreeBorderPresenter>
    implements PhotoListener, SeekBar.OnSeekBarChangeListener {
  TextView mBorderLevel;
  SeekBar mBorderSeekbar;
  TextView mSpaceLevel;
  SeekBar mSpaceSeekbar;
  LinearLayout mBorderLayout;
  AppCompatImageView mSpaceIcon;

  @Override
  protected int getLayoutId() {
    return R.layout.cg;
  }

  private void updateBorderView() {
    ViewUtils.setVisibleOrGone(mBorderLayout, false);
    setSpaceEnabled(ItemUtils.getFreeItems().size() > 0);
  }

  /**
   * Tints the icon with a grey of 255 when enabled or 174 when disabled, and enables the space bar
   * to match; mSpaceIcon and mSpaceSeekbar must already be bound.
   */
  public void setSpaceEnabled(boolean b) {
    int i;
    ImageView imageView = mSpaceIcon;
    if (b) {
      i = 255;
    } else {
      i = 174;
    }
    imageView.setColorFilter(Color.rgb(i, i, i));
    mSpaceSeekbar.setEnabled(b);
  }

  @Override
  protected FreeBorderPresenter createPresenter() {
    return new FreeBorderPresenter((ImageFreeActivity) getActivity());
  }

  @Override
  protected String getFragmentTag() {
    return "FreeBorderFragment";
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Nothing is refreshed while hidden, so the free item count is rechecked only when the panel
    // becomes visible again.
    if (hidden) {
      return;
    }
    updateBorderView();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seekBar == mBorderSeekbar) {
      mBorderLevel.setText(String.valueOf(progress));
      // Border progress is scaled to a fraction, e.g. 35 becomes 0.35f, while space progress
      // reaches the presenter as the raw integer.
      presenter.setBorderWidth(((float) progress) / 100.0f);
    } else if (seekBar == mSpaceSeekbar) {
      mSpaceLevel.setText(String.valueOf(progress));
      presenter.setSpaceWidth(progress);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {}

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ViewUtils.setHeavyTypeface(context, mBorderLevel);
    ViewUtils.setHeavyTypeface(context, mSpaceLevel);
    int space = AppPreferences.getPreferences(context).getInt("FreeBorderProgress", 20);
    mSpaceSeekbar.setProgress(space);
    mSpaceLevel.setText(String.valueOf(space));
    updateBorderView();
    // Listeners are attached only after setProgress, so restoring the saved space value does not
    // call onProgressChanged and is not pushed back to the presenter.
    mBorderSeekbar.setOnSeekBarChangeListener(this);
    mSpaceSeekbar.setOnSeekBarChangeListener(this);
  }
}
