/*
 * Runs the aspect-ratio panel for the free layout. A horizontal TemplateAdapter list reports each
 * pick through onRatioSelected, which saves the ratio under "FreeRatio" and passes it to the
 * presenter. mRatio keeps the ratio in force when the panel opened, or 0 when none was set, and is
 * saved across recreation. Cancel sends mRatio back to the presenter. Both buttons then call
 * launchRatioPicker, which removes the panel with an animation centred on the CENTRE_X and
 * CENTRE_Y arguments.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.TemplateAdapter;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BackgroundApplier;
import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.RatioPresenter2;
import unnamed.RatioView2;
import unnamed.ViewUtils;

public class FreeRatioFragment extends FreeBaseFragment<RatioView2, RatioPresenter2>
        implements RatioView2, TemplateAdapter.TemplateListener {
  RecyclerView mRatioRecyclerView;
  RelativeLayout mTitleBar;
  TextView mRatioTitle;
  /**
   * -1 until onViewCreated replaces it with the ratio the panel opened with.
   */
  private float mRatio = -1.0f;
  private int mCentreX;
  private int mCentreY;
  /**
   * Set by the first launchRatioPicker call, so later taps return early instead of starting the
   * removal again.
   */
  private boolean mApplying = false;

  @Override
  protected int getLayoutId() {
    return R.layout.cu;
  }

  @Override
  protected RatioPresenter2 createPresenter() {
    return new RatioPresenter2((ImageFreeActivity) getActivity());
  }

  @Override
  protected String getFragmentTag() {
    return "FreeRatioFragment";
  }

  public void launchRatioPicker() {
    if (mApplying) {
      return;
    }
    mApplying = true;
    BackgroundApplier.removeWithAnimation(activity, this, mCentreX, mCentreY);
  }

  @Override
  public void onRatioSelected(int width, int height) {
    // Float division, e.g. 4 and 3 give about 1.333f; a height of 0 yields Infinity rather than an
    // exception.
    float ratio = (float) width / (float) height;
    AppPreferences.getPreferences(context).edit().putFloat("FreeRatio", ratio).apply();
    presenter.setRatio(ratio);
  }

  public void onClickBtnApply(View v) {
    launchRatioPicker();
  }

  public void onClickBtnCancel(View v) {
    // The presenter is given back the ratio from when the panel opened, replacing any ratio sent
    // by onRatioSelected, before the panel closes.
    presenter.setRatio(this.mRatio);
    launchRatioPicker();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    AppBundleHelper.saveRatio(outState, this.mRatio);
  }

  @Override
  public void onViewCreated(View mainView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(mainView, savedInstanceState);
    LogBuilder.log("onViewCreated: savedInstanceState=", savedInstanceState, "FreeRatioFragment");
    ViewUtils.setVisibleOrGone(this.mTitleBar, false);
    ViewUtils.setHeavyTypeface(this.context, this.mRatioTitle);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mRatioRecyclerView.getLayoutParams();
    // The list is sized to 89 dp tall with a 20 dp bottom margin, each converted to pixels for the
    // current screen.
    params.height = DensityUtils.dpToPx(context, 89.0f);
    params.bottomMargin = DensityUtils.dpToPx(context, 20.0f);
    mRatioRecyclerView.setLayoutParams(params);
    float tmpRatio = FreeItemManager.getInstance().getRatio();
    // When no ratio is set, 0 is passed to the adapter and kept in mRatio instead of the value
    // getRatio returned.
    if (FreeItemManager.getInstance().isRatioUnset()) {
      tmpRatio = 0.0f;
    }
    this.mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
    int divider = DensityUtils.dpToPx(this.context, 15.0f);
    this.mRatioRecyclerView.addItemDecoration(new SpacingItemDecoration2(divider, divider, divider));
    TemplateAdapter adapter = new TemplateAdapter(this.context, tmpRatio, true, (ImageFreeActivity) this.activity);
    mRatioRecyclerView.setAdapter(adapter);
    adapter.setListener(this);
    this.mRatio = tmpRatio;
    if (getArguments() != null) {
      // With no arguments, or without these keys, the centre stays at 0,0, which is where
      // launchRatioPicker then animates from.
      this.mCentreX = getArguments().getInt("CENTRE_X");
      this.mCentreY = getArguments().getInt("CENTRE_Y");
    }
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // This runs after onViewCreated, so restoreRatio receives the ratio just read from
    // FreeItemManager and may replace it with the saved one.
    this.mRatio = AppBundleHelper.restoreRatio(savedInstanceState, this.mRatio);
  }
}
