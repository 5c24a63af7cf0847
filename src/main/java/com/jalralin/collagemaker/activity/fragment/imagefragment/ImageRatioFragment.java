/*
 * Lets the user pick an aspect ratio for the collage from a horizontal list. Each pick is saved
 * for the current single-or-collage setting, and the presenter gets a rect of that ratio fitted
 * into the display area. The ratio and position mode on entry are kept and saved across
 * recreation, so that cancel can revert to them. When opened with FROM_LAYOUT, the fragment
 * reveals with an animation from the given centre, turns off six base-class hooks and closes with
 * an animated removal; otherwise it closes through f.c.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.TemplateAdapter;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BackgroundApplier;
import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.RatioPresenter;
import unnamed.RatioView;
import unnamed.ViewUtils;

public class ImageRatioFragment extends BaseAttachFragment<RatioView, RatioPresenter>
    implements RatioView, TemplateAdapter.TemplateListener {

  /**
   * The ratio on entry, -1 until the view is created; cancel passes it to the presenter for
   * reverting.
   */
  private float ratio = -1;
  private int previousPositionMode = 0;

  TextView mRatioTitle;
  RecyclerView mRatioRecyclerView;

  private TemplateAdapter ratioAdapter;
  /**
   * Read from the arguments in onViewCreated, so the base-class hooks below see false before then.
   */
  private boolean fromLayout = false;
  private int centreX;
  private int centreY;

  /**
   * Makes closing happen at most once, even after repeated taps.
   */
  private boolean isApplying = false;

  /**
   * This hook and the five like it return the inverse of fromLayout, so opening from the layout
   * screen disables all six.
   */
  @Override
  protected boolean shouldUpdateLayout() {
    return !fromLayout;
  }

  @Override
  protected boolean isDisplaySizeEnabled() {
    return !fromLayout;
  }

  @Override
  protected boolean shouldShowExtraView() {
    return !fromLayout;
  }

  @Override
  protected Rect createDisplayRect(int viewWidth, int viewHeight) {
    int height = viewHeight;
    // For example, a 1600px view at density 2 leaves 1600 - 272 = 1328px.
    height -= DensityUtils.dpToPx(context, 136);
    return new Rect(0, 0, viewWidth, height);
  }

  @Override
  protected boolean shouldShowBottomPanel() {
    return !fromLayout;
  }

  @Override
  public void onRatioSelected(int width, int height) {
    // Width over height as a float; for example 4 and 3 give about 1.333.
    applyRatio((float) width / height);
  }

  @Override
  protected boolean shouldUpdateGridItem() {
    return !fromLayout;
  }

  @Override
  protected boolean shouldShowSecondaryView() {
    return !fromLayout;
  }

  public void onClickBtnCancel(View view) {
    // Cancel reverts using the entry values and then closes; apply only closes, because each pick
    // has already been applied.
    presenter.revertRatio(previousPositionMode, ratio, mMaxDisplaySize);
    findBackgroundView();
  }

  public void onClickBtnApply(View view) {
    findBackgroundView();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  protected String getFragmentTag() {
    return "ImageRatioFragment";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cu;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Both values are read back in onViewStateRestored, which runs after onViewCreated and so
    // overrides what it set.
    AppBundleHelper.saveRatio(outState, ratio);
    Logger.debug("ImageRatioBundle",
        "savePreviousPositionModeValue=" + previousPositionMode);
    outState.putInt("KEY_PREVIOUS_POSITION_MODE", previousPositionMode);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Logger.debug("ImageRatioFragment",
        "onViewCreated: savedInstanceState=" + savedInstanceState);
    Logger.debug("ImageRatioFragment",
        "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());

    ViewUtils.setHeavyTypeface(context, mRatioTitle);
    // Starts from the saved template ratio, but a single item with position mode 7 starts from 0;
    // the adapter and ratio both take this value.
    float startRatio = ItemUtils
        .getTemplateRatio(context, ItemUtils.isCollageSingleItem());
    mRatioRecyclerView
        .setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    final int space = DensityUtils.dpToPx(context, 15.0f);
    mRatioRecyclerView
        .addItemDecoration(new SpacingItemDecoration2(space, space, space));
    if (ItemUtils.isCollageSingleItem() && ItemUtils.getPositionMode() == 7) {
      startRatio = 0;
    }
    ratioAdapter = new TemplateAdapter(context, startRatio);
    mRatioRecyclerView.setAdapter(ratioAdapter);
    ratioAdapter.setListener(this);
    ratio = startRatio;
    previousPositionMode = AppPreferences
        .getPositionMode(context, ItemUtils.isCollageSingleItem());

    if (getArguments() != null) {
      // Missing arguments leave fromLayout false and the centre at 0,0.
      fromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
      centreX = getArguments().getInt("CENTRE_X");
      centreY = getArguments().getInt("CENTRE_Y");
    }

    if (fromLayout) {
      // The screen width is passed as the reveal size.
      final int bottomViewHeight = DensityUtils.getScreenWidth(context);
      BackgroundApplier.startRevealAnimation(view, centreX, centreY, bottomViewHeight);
    }
  }

  @Override
  protected RatioPresenter createPresenter() {
    return new RatioPresenter();
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    ratio = AppBundleHelper.restoreRatio(savedInstanceState, ratio);
    int currentMode = previousPositionMode;

    if (savedInstanceState != null) {
      // When the bundle lacks the key, the position mode captured in onViewCreated is kept.
      currentMode =
          savedInstanceState.getInt("KEY_PREVIOUS_POSITION_MODE", currentMode);
    }
    Logger.debug("ImageRatioBundle",
        "restorePreviousPositionModeValue=" + currentMode);
    previousPositionMode = currentMode;
  }

  /**
   * Closes the fragment: with fromLayout by animated removal at the stored centre, otherwise
   * through f.c.
   */
  public void findBackgroundView() {
    if (isApplying) {
      return;
    }
    isApplying = true;
    if (fromLayout) {
      BackgroundApplier.removeWithAnimation(activity, this, centreX, centreY);
    } else {
      f.c(activity, ImageRatioFragment.class);
    }
  }

  /**
   * Stores the ratio for the current single-or-collage setting. It then fits a rect of that ratio
   * inside mMaxDisplaySize, keeping at least 30dp of space.
   */
  private void applyRatio(final float ratio) {
    // The ratio is stored under the current single-or-collage setting before the rect is built.
    ItemUtils.saveTemplateRatio(context, ratio, ItemUtils.isCollageSingleItem());

    int minimumSpace = DensityUtils.dpToPx(context, 30);
    // The rect is fitted inside mMaxDisplaySize, keeping 30dp of minimum space.
    Rect rect = ViewUtils.getTrimmedRatioRect(mMaxDisplaySize, ratio, minimumSpace);
    presenter.applyRect(rect);
  }

  /**
   * This default and the two below it all return true.
   */
  @Override
  protected boolean defaultExtraViewVisible() {
    return true;
  }

  @Override
  protected boolean defaultBottomPanelVisible() {
    return true;
  }

  @Override
  protected boolean defaultSecondaryViewVisible() {
    return true;
  }
}
