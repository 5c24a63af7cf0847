/*
 * Builds a horizontal row of frame choices in code, one icon and title per entry of ICONS and
 * TITLES, and applies the tapped choice through ImageFramePresenter. Index 0 removes the frame and
 * any other index goes to applyFrame together with mMaxDisplaySize. itemLayouts holds the built
 * rows in array order so a clicked view maps back to its index, and selectedIndex starts from the
 * foreground item's mask shape index. The rows are built in onViewCreated and dropped in
 * onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.ImageFrameView;
import unnamed.ImageFramePresenter;
import unnamed.Logger;

public class ImageFrameFragment2
  extends BaseAttachFragment<ImageFrameView, ImageFramePresenter>
  implements View.OnClickListener, ImageFrameView
{
  /**
   * Parallel to TITLES: entry k of both forms choice k, and TITLES must be at least as long as
   * ICONS because the build loop runs over ICONS.length.
   */
  private static final int[] ICONS = { R.drawable.g1, R.drawable.gb, R.drawable.gc, R.drawable.gd, R.drawable.ge, R.drawable.gf, R.drawable.gg, R.drawable.gh, R.drawable.gi, R.drawable.gj, R.drawable.gk, R.drawable.gl, R.drawable.gm, R.drawable.gn, R.drawable.go };
  private List<LinearLayout> itemLayouts = new ArrayList<>();
  private int selectedIndex = 0;
  public static final int[] TITLES = { R.string.fe, R.string.ff, R.string.fl, R.string.fm, R.string.fn, R.string.fo, R.string.fp, R.string.fq, R.string.fr, R.string.fs, R.string.fg, R.string.fh, R.string.fi, R.string.fj, R.string.fk };
  
  public ImageFrameFragment2() {}
  
  @Override
  protected boolean isDisplaySizeEnabled()
  {
    return false;
  }
  
  @Override
  protected Rect createDisplayRect(int paramInt1, int paramInt2)
  {
    // Takes 171dp off the available height; e.g. 1920px at density 2 gives Rect(0, 0, width,
    // 1578).
    paramInt2 -= DensityUtils.dpToPx(context, 171.0F);
    return new Rect(0, 0, paramInt1, paramInt2);
  }
  
  @Override
  protected ImageFramePresenter createPresenter()
  {
    return new ImageFramePresenter();
  }
  
  @Override
  protected String getFragmentTag()
  {
    return "ImageFrameFragment";
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.cd;
  }
  
  @Override
  protected boolean shouldUpdateGridItem()
  {
    return false;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = 0;
    // Highlights the clicked row white and greys all others with the default #555555; a view not
    // in the list greys every row and reapplies the previous selectedIndex.
    for (LinearLayout localLinearLayout : itemLayouts)
    {
      if (localLinearLayout == paramView)
      {
        selectedIndex = i;
        ((ImageView)localLinearLayout.getChildAt(0)).setColorFilter(Color.rgb(255, 255, 255));
        ((TextView)localLinearLayout.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
      }
      else
      {
        ((ImageView)localLinearLayout.getChildAt(0)).setColorFilter(Color.rgb(85, 85, 85));
        ((TextView)localLinearLayout.getChildAt(1)).setTextColor(Color.parseColor("#555555"));
      }
      i++;
    }
    int j = selectedIndex;
    if (j == 0) {
      presenter.removeFrame(mMaxDisplaySize);
    } else {
      presenter.applyFrame(mMaxDisplaySize, j);
    }
    String localMessage = selectedIndex > 0 ? "选择Frame类型：" + selectedIndex : "关闭Frame";
    Logger.debug("TesterLog-Frame", localMessage);
  }
  
  @Override
  public void onDestroyView()
  {
    // The rows belong to the destroyed view; without clearing, a recreated view would append a
    // second set and the indices would point at the old rows.
    itemLayouts.clear();
    super.onDestroyView();
  }
  
  @Override
  public void onViewCreated(View paramView, @Nullable Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    LinearLayout localContainer = (LinearLayout)paramView.findViewById(R.id.je);
    List<View> localItems = new ArrayList<>();
    int i = DensityUtils.dpToPx(context, 2.5F);
    int j = CommonUtils.getDimenPixelSize(R.dimen.gj);
    for (int k = 0; k < ICONS.length; k++)
    {
      AppCompatImageView localImageView = new AppCompatImageView(context);
      localImageView.setScaleType(ImageView.ScaleType.CENTER);
      localImageView.setImageResource(ICONS[k]);
      localImageView.setColorFilter(Color.rgb(85, 85, 85));
      localImageView.setBackgroundResource(R.drawable.b_);
      // Lets the icon's background drawable follow the row's pressed and focused states, since the
      // row and not the image takes clicks.
      localImageView.setDuplicateParentStateEnabled(true);
      TextView localTextView = new TextView(context);
      localTextView.setGravity(17);
      localTextView.setText(TITLES[k]);
      localTextView.setTextColor(Color.parseColor("#555555"));
      localTextView.setTextSize(10.0F);
      LinearLayout localItemLayout = new LinearLayout(context);
      // 1 is vertical orientation and 17 is center gravity; the -2 sizes below are WRAP_CONTENT.
      localItemLayout.setOrientation(1);
      localItemLayout.setGravity(17);
      localItemLayout.setOnClickListener(this);
      localItemLayout.setFocusable(true);
      localItemLayout.addView(localImageView);
      localItemLayout.addView(localTextView);
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(j, -2);
      localLayoutParams.gravity = 17;
      localItemLayout.setLayoutParams(localLayoutParams);
      localImageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      LinearLayout.LayoutParams localTextParams = new LinearLayout.LayoutParams(-2, -2);
      localTextParams.topMargin = i;
      localTextView.setLayoutParams(localTextParams);
      localContainer.addView(localItemLayout);
      itemLayouts.add(localItemLayout);
      localItems.add(localItemLayout);
    }
    int m = DensityUtils.getScreenWidth(context);
    int n = localItems.size();
    int i1 = getResources().getDimensionPixelSize(R.dimen.gi);
    float f = m;
    // f1 is how many rows of width gi fit the screen, plus half a row; e.g. 1080px over 160px
    // gives 6.75 + 0.5 = 7.25.
    float f1 = 1.0F * f / i1 + 0.5F;
    // Stretch the items to fill the screen width when they don't overflow it
    if (!(n < f1))
    {
      // With 15 rows and f1 = 7.25, every row is resized to (int)(1080 / 7.25) = 148px, so 7.25
      // rows span the screen; with fewer rows than f1 the widths from dimen gj stay.
      int i2 = (int)(f / f1);
      for (View localView : localItems)
      {
        LinearLayout.LayoutParams localParams = (LinearLayout.LayoutParams)localView.getLayoutParams();
        localParams.width = i2;
        localView.setLayoutParams(localParams);
      }
    }
    if (mGridContainerItem != null) {
      selectedIndex = mGridContainerItem.getForegroundItem().getMaskShapeIndex();
    }
    try
    {
      // A mask index outside the row list throws IndexOutOfBoundsException, which is caught and
      // printed, leaving no row highlighted.
      LinearLayout localSelected = itemLayouts.get(selectedIndex);
      ((ImageView)localSelected.getChildAt(0)).setColorFilter(Color.rgb(255, 255, 255));
      ((TextView)localSelected.getChildAt(1)).setTextColor(Color.parseColor("#FFFFFF"));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
