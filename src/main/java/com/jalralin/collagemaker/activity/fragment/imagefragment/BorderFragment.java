/*
 * Shows two sliders for the collage border and spacing, fills them from stored percentages and
 * turns each slider change into a BorderPresenter call. findBackgroundView reads the saved values
 * for the current layout and sets the sliders from them, and onProgressChanged maps slider values
 * back to the presenter. Layouts for which LayoutUtils.isAbnormalTemplate is true hide the border
 * row and use the space slider as a 0–200 frame scale; other layouts use it as spacing scaled by
 * spaceFactor. The sync runs when the view is created and each time the fragment is shown again.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BorderPresenter;
import unnamed.DensityUtils;
import unnamed.IBorderView;
import unnamed.ViewUtils;

public class BorderFragment
  extends BaseAttachFragment<IBorderView, BorderPresenter>
  implements IBorderView, SeekBar.OnSeekBarChangeListener
{
  LinearLayout mBorderLayout;
  TextView mBorderLevel;
  SeekBar mBorderSeekbar;
  TextView mSpaceLevel;
  SeekBar mSpaceSeekbar;
  /**
   * Divisor between the stored radius percentage and the space slider, also passed with the slider
   * value to setSpacing; e.g. a stored 0.5 gives progress 0.5 * 100 / 10 = 5.
   */
  protected float spaceFactor = 10.0F;
  
  @Override
  protected Rect createDisplayRect(int paramInt1, int paramInt2)
  {
    // Takes 136dp off the available height; e.g. 1080x1920 at density 3 gives Rect(0, 0, 1080,
    // 1512).
    paramInt2 -= DensityUtils.dpToPx(context, 136.0F);
    return new Rect(0, 0, paramInt1, paramInt2);
  }
  
  public void findBackgroundView()
  {
    int i = AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount());
    boolean bool = LayoutUtils.isAbnormalTemplate(i);
    // bool ^ true is !bool: the border row shows only for normal layouts, and only they get the
    // border slider synced below; e.g. a border percentage of 0.05 shows 5.
    ViewUtils.setVisibleOrGone(mBorderLayout, bool ^ true);
    if (!bool)
    {
      int j = (int)(ItemUtils.getBorderPercentage(context) * 100.0F);
      mBorderSeekbar.setProgress(j);
      mBorderLevel.setText(String.valueOf(j));
    }
    int k;
    if (LayoutUtils.isAbnormalTemplate(i)) {
      // Inverse of the setFrameScale mapping in onProgressChanged: a stored 0.9 gives 200 - 180 =
      // 20, and progress 20 maps back to 1 - 20 / 200 = 0.9.
      k = (int)(200.0F - ItemUtils.getAbnormalityPercentage(context) * 200.0F);
    } else {
      k = (int)(ItemUtils.getRadiusPercentage(context) * 100.0F / spaceFactor);
    }
    mSpaceSeekbar.setProgress(k);
    mSpaceLevel.setText(String.valueOf(k));
  }
  
  @Override
  protected BorderPresenter createPresenter()
  {
    return new BorderPresenter();
  }
  
  @Override
  protected String getFragmentTag()
  {
    return "BorderFragment";
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.bz;
  }
  
  @Override
  public void onHiddenChanged(boolean paramBoolean)
  {
    // Resyncs only when the fragment becomes visible again; the listeners are attached by then, so
    // a changed progress also runs onProgressChanged and reaches the presenter.
    if (!paramBoolean) {
      findBackgroundView();
    }
  }
  
  @Override
  public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    if (paramSeekBar == mBorderSeekbar)
    {
      mBorderLevel.setText(String.valueOf(paramInt));
      // fromUser is not checked, so programmatic setProgress calls also update the presenter;
      // progress 5 gives a border width of 0.05.
      presenter.setBorderWidth(paramInt / 100.0F);
    }
    else if (paramSeekBar == mSpaceSeekbar)
    {
      // Some layouts scale the images instead of changing the spacing
      if (LayoutUtils.isAbnormalTemplate(AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount())))
      {
        mSpaceLevel.setText(String.valueOf(paramInt));
        presenter.setFrameScale(1.0F - paramInt / 200.0F);
      }
      else
      {
        mSpaceLevel.setText(String.valueOf(paramInt));
        presenter.setSpacing(paramInt, spaceFactor);
      }
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar paramSeekBar) {}
  
  @Override
  public void onStopTrackingTouch(SeekBar paramSeekBar) {}
  
  @Override
  protected boolean shouldUpdateGridItem()
  {
    return false;
  }
  
  @Override
  protected boolean defaultExtraViewVisible()
  {
    return true;
  }
  
  @Override
  protected boolean defaultSecondaryViewVisible()
  {
    return true;
  }
  
  @Override
  protected boolean defaultBottomPanelVisible()
  {
    return true;
  }
  
  @Override
  public void onViewCreated(View paramView, @Nullable Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    ViewUtils.setHeavyTypeface(context, mBorderLevel);
    ViewUtils.setHeavyTypeface(context, mSpaceLevel);
    findBackgroundView();
    // Listeners are attached after the first sync, so the setProgress calls made by
    // findBackgroundView above don't reach the presenter.
    mBorderSeekbar.setOnSeekBarChangeListener(this);
    mSpaceSeekbar.setOnSeekBarChangeListener(this);
  }
}
