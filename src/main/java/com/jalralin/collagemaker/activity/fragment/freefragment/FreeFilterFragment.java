/*
 * Runs the filter picker for the selected free-layout item, keeping mSelectedIndex, editParams and
 * the adapter's selected row in step with the presenter, and onColorChanged sends a clone of
 * editParams to presenter.applyFilter. Thumbnails arrive through onFilterThumbnailsLoaded, which
 * builds the adapter and its click handling on the first call and rebinds it on later ones. Locked
 * filters are tracked through mNeedPay, mPreviewFilterName and mStoreBean, and
 * handlePendingPurchase checks them before applying. Download callbacks refresh rows and may apply
 * a row waiting on its download, while a preference listener reacts to purchase-related keys. Both
 * listeners are registered in onViewCreated, and the download listener is removed in
 * onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreFilterFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.BitmapCache2;
import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.FilterView3;
import unnamed.FreeFilterPresenter;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.StoreItem;
import unnamed.ViewUtils;

public class FreeFilterFragment extends FreeBaseFragment<FilterView3, FreeFilterPresenter> implements FilterView3,
    CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Created on the first onFilterThumbnailsLoaded and reused afterwards; it stays null until then,
   * which the download and teardown callbacks check for.
   */
  private FilterAdapter mAdapter;
  /**
   * Store entry of the locked filter being previewed, used by handlePendingPurchase to open the
   * purchase panel; null when nothing needs paying.
   */
  private StoreItem mStoreBean;
  TextView mFilterNameText;
  private Runnable mHideNameRunnable = new FreeFilterHideRunnable(this);
  /**
   * Free item this panel last synced with; onFilterChanged compares the current selection against
   * it.
   */
  private FreeItem mCurrentFilter;
  /**
   * Group name of a locked filter being previewed; changed preference keys are also compared
   * against it.
   */
  private String mPreviewFilterName;
  /**
   * True while the previewed filter is locked and unpaid; while set, handlePendingPurchase returns
   * false and applying is blocked.
   */
  private boolean mNeedPay;
  private View mPurchaseTipView;
  private View mPurchaseBarView;
  // Position of the applied filter in the thumbnail list
  private int mSelectedIndex;

  /**
   * Drops any locked preview and returns to row 0 with an empty FilterType. The old row's alpha
   * must be reset before mSelectedIndex moves to 0, and onColorChanged comes last so the empty
   * parameters reach the presenter.
   */
  private void resetFilter() {
    mPreviewFilterName = null;
    mNeedPay = false;
    hideProBanners();
    ViewUtils.setVisibleOrGone(mPurchaseTipView, true);
    ViewUtils.setVisibleOrGone(mPurchaseBarView, true);
    this.mAdapter.getItem(this.mSelectedIndex).getFilterType().setAlpha(1.0f);
    this.editParams = new FilterType();
    this.mSelectedIndex = 0;
    this.selectedItem = 0;
    this.mAdapter.setSelectedIndex(this.mSelectedIndex);
    this.filterLayoutManager.scrollToPositionWithOffset(this.mSelectedIndex, this.listPadding);
    scrollToSelectedItem();
    refreshFirstItemState();
    refreshAdjustSlider();
    showFilterName("No Filter");
    onColorChanged();
  }

  private void showFilterName(String name) {
    // The "No Filter" marker, matched in any case, is replaced by a localized string before
    // display.
    if (name.equalsIgnoreCase("No Filter")) {
      name = ViewUtils.getStringById(getContext(), R.string.fe);
    }
    this.mFilterNameText.setText(name);
    this.mFilterNameText.setVisibility(View.VISIBLE);
    // Removing the pending runnable first restarts the 1000 ms delay, so rapid selections keep
    // only one runnable queued.
    this.mFilterNameText.removeCallbacks(this.mHideNameRunnable);
    this.mFilterNameText.postDelayed(this.mHideNameRunnable, 1000);
    Logger.info("TesterLog-Filter", "选取滤镜类型：" + name);
  }

  @Override
  protected String getFragmentTag() {
    return "FreeFilterFragment";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.ca;
  }

  @Override
  public void onProgress(String packageName, int percent) {}

  @Override
  protected void onPanelToggled() {
    // Copying editParams' alpha onto the selected row keeps its thumbnail in step with the value
    // just edited in the panel.
    presenter.updateFilterState(0);
    mAdapter.getItem(mSelectedIndex).getFilterType().setAlpha(editParams.getAlpha());
    mAdapter.notifyItemChanged(mSelectedIndex);
  }

  @Override
  protected void onPanelReset() {
    presenter.updateFilterState(tabMode);
  }

  @Override
  protected void onAdjustUpdated() {
    presenter.updateFilterState(1);
  }

  @Override
  protected void onColorChanged() {
    refreshFirstItemState();

    Logger.debug("FreeFilterFragment", "updateFilter");
    try {
      // A clone is handed over rather than editParams itself. If cloning fails, nothing is
      // applied and only the stack trace is printed.
      presenter.applyFilter(mSelectedIndex, (FilterType) editParams.clone());
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns true when nothing needs paying, so the caller may apply. Otherwise it returns false
   * after moving tab 1 back to tab 0. It then shows the store panel for mStoreBean with its
   * fileCount in the message, or falls back to resetFilter when no store entry is known.
   */
  public boolean handlePendingPurchase() {
    boolean z = false;
    if (!mNeedPay) {
      z = true;
    } else {
      if (tabMode == 1) {
        tabMode = 0;
        ((TabLayout) getView().findViewById(R.id.u4)).getTabAt(tabMode).select();
      }
      Logger.info("FreeFilterFragment", "点击应用按钮时显示购买弹窗");
      if (mStoreBean != null) {
        showStoreItemPanel(mStoreBean, getString(R.string.ew, mStoreBean.fileCount));
        ViewUtils.setVisibilityIfChanged(mPurchaseTipView, View.INVISIBLE);
        ViewUtils.setVisibilityIfChanged(mPurchaseBarView, View.INVISIBLE);
      } else {
        Logger.info("FreeFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
        resetFilter();
      }
    }
    return z;
  }

  public void applyCurrentFilter() {
    // An open adjust panel is closed and its alpha synced instead, so this call only leaves adjust
    // mode.
    if (ViewUtils.isViewShown(adjustPanel)) {
      animateAdjustPanel();
      onPanelToggled();
      return;
    }
    if (this.mPreviewFilterName != null && f.a(this.context, this.mPreviewFilterName)) {
      resetFilter();
    } else {
      f.c(this.activity, FreeFilterFragment.class);
    }
  }

  public void onFilterChanged() {
    // Ignored while FreeItemManager reports state 1. presenter.restoreFilter must receive the
    // previous item, so mCurrentFilter is overwritten only after the pending preview is dropped
    // and the new item is synced.
    if (FreeItemManager.getInstance().getState() != 1) {
      FreeItem currentFilter = ItemUtils.getSelectedFreeItem();
      if (mCurrentFilter != currentFilter) {
        if (this.mPreviewFilterName != null && f.a(this.context, this.mPreviewFilterName)) {
          this.mNeedPay = false;
          this.mPreviewFilterName = null;
          hideProBanners();
          presenter.restoreFilter(this.mCurrentFilter);
        }
        syncWithCurrentFilter();
        this.mCurrentFilter = currentFilter;
      }
    }
  }

  public void syncWithCurrentFilter() {
    if (tabMode == 1) {
      FreeItem item = ItemUtils.getSelectedFreeItem();
      if (item != null && item.getFilter() != null) {
        // In tab 1, editParams becomes the selected item's own FilterType instance rather than a
        // clone, and the seek bar is then synced to it.
        this.editParams = item.getFilter().getFilterType();
        syncSeekBarValue();
      }
    }
    if (presenter != null) {
      presenter.loadOrUpdateFilter();
    }
  }

  @Override
  public void onSuccess(String packageName) {
    LogBuilder.log("downloadSuccess packageName = ", packageName, "FreeFilterFragment");
    // Only packages named "filter_…" concern this list; any other name, and any call before the
    // adapter exists, is ignored.
    if (mAdapter != null && packageName != null && packageName.startsWith("filter_")) {
      // A name ending in a digit refreshes one row in place; any other name reloads the whole list
      // and recomputes its section starts.
      if (MediaPathUtils.endsWithDigit(packageName)) {
        int index = this.mAdapter.findItemPosition(packageName);
        if (index != -1) {
          if (packageName.startsWith("filter_sketch")) {
            FilterItem filterItem = this.mAdapter.getItem(index);
            // For sketch filters, the cached thumbnail (key prefix + name) is dropped so it is redrawn.
            this.mAdapter.getBitmapCache().remove(this.mAdapter.getPathPrefix() + filterItem.getName());
          }
          this.mAdapter.notifyItemChanged(index);
          // A click on a row that still needs files moves the adapter's selection but not
          // mSelectedIndex, so a match here means that row was waiting on this download and is
          // applied now.
          if (index == this.mAdapter.getSelectedIndex()) {
            Logger.info("FreeFilterFragment", "downloadSuccess apply filter");
            this.filterList.smoothScrollToPosition(index);
            FilterItem item = this.mAdapter.getItem(index);
            this.mAdapter.getItem(this.mSelectedIndex).getFilterType().setAlpha(1.0f);
            this.mSelectedIndex = index;
            // Unlike the click path, this uses the row's FilterType directly rather than a clone.
            this.editParams = item.getFilterType();
            this.selectedItem = 0;
            scrollToSelectedItem();
            showFilterName(item.getName());
            onColorChanged();
          }
        }
      } else {
        this.mAdapter.setItems(loadFilters());
        this.mAdapter.updateSectionStarts();
        this.mAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public void onFailure(String packageName) {
    if (mAdapter != null && packageName != null && packageName.startsWith("filter_")) {
      // The row is rebound so it redraws after the download starts or fails.
      int index = mAdapter.findItemPosition(packageName);
      mAdapter.notifyItemChanged(index);
    }
  }

  @Override
  public void onStart(String packageName) {
    if (mAdapter != null && packageName != null && packageName.startsWith("filter_")) {
      int index = mAdapter.findItemPosition(packageName);
      mAdapter.notifyItemChanged(index);
    }
  }

  /**
   * Selects the first row whose group name, not display name, equals itemName, using that row's
   * FilterType at full alpha. Nothing happens without an adapter or a match.
   */
  public void selectFilterByName(String itemName) {
    if (mAdapter != null && mAdapter.getItems() != null) {
      for (int i = 0; i < mAdapter.getItems().size(); i++) {
        FilterItem item = mAdapter.getItem(i);
        if (item != null && TextUtils.equals(item.getGroupName(), itemName)) {
          updatePurchaseState(item);
          mAdapter.setSelectedIndex(i);
          // The old row's alpha is reset while mSelectedIndex still points at it; it is reassigned
          // a few lines below.
          mAdapter.getItem(mSelectedIndex).getFilterType().setAlpha(1.0f);
          filterLayoutManager.scrollToPositionWithOffset(i, listPadding);
          editParams = item.getFilterType();
          editParams.setAlpha(1.0f);
          mSelectedIndex = i;
          selectedItem = 0;
          scrollToSelectedItem();
          showFilterName(item.getName());
          onColorChanged();
          return;
        }
      }
    }
  }

  private void updatePurchaseState(FilterItem item) {
    // Payment is pending only when the item is locked, f.a on its store item's name returns true
    // and f.g returns false. Because of short-circuiting, getStoreItem() is read only for locked
    // items. Every other case clears the preview name and the store entry.
    if (!item.isLocked() || !f.a(this.context, item.getStoreItem().name) || f.g(this.context)) {
      this.mNeedPay = false;
      hideProBanners();
      ViewUtils.setVisibleOrGone(this.mPurchaseTipView, true);
      ViewUtils.setVisibleOrGone(this.mPurchaseBarView, true);
      this.mPreviewFilterName = null;
      this.mStoreBean = null;
      return;
    }
    this.mNeedPay = true;
    this.mPreviewFilterName = item.getGroupName();
    this.mStoreBean = item.getStoreItem();
  }

  public void onClickBtnApply(View v) {
    // Taps are ignored while an ImageFreeActivity is busy. handlePendingPurchase is evaluated
    // second, so its panel or reset happens only when the activity is not busy.
    if ((!(this.activity instanceof ImageFreeActivity) || !((ImageFreeActivity) this.activity).isBusy()) && handlePendingPurchase()) {
      f.c(this.activity, FreeFilterFragment.class);
      Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
    }
  }

  @Override
  public void onFilterThumbnailsLoaded(BitmapCache2 bitmapCache, String prefix, int index, FilterType filterType, Bitmap defaultBmp) {
    if (mAdapter != null && mAdapter.getItem(mSelectedIndex) != null) {
      mAdapter.getItem(mSelectedIndex).getFilterType().setAlpha(1.0f);
    }
    // mSelectedIndex and editParams take the new values before the adapter check, so they are
    // updated even when no filters load and the method returns early.
    mSelectedIndex = index;
    editParams = filterType;
    if (mAdapter == null) {
      Logger.info("FreeFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
      List<FilterItem> allItems = loadFilters();
      if (allItems == null || allItems.size() == 0) {
        return;
      }
      this.mAdapter = new FilterAdapter(this.context, allItems, defaultBmp, bitmapCache, prefix);
      this.mAdapter.getItems().get(this.mSelectedIndex).getFilterType().setAlpha(editParams.getAlpha());
      this.filterList.setAdapter(this.mAdapter);
      // The one-time scroll runs only while the preference asks for it and the store has filter
      // items, then the preference is cleared so it never repeats.
      if (AppPreferences.shouldScrollToNewFilters(context) && !CloudStoreManager.getInstance().getFilterItems().isEmpty()) {
        filterList.post(() -> filterList.smoothScrollToPosition(23));
        AppPreferences.setScrollToNewFilters(context, false);
      }
      updatePurchaseState(this.mAdapter.getItems().get(this.mSelectedIndex));
      RecyclerClickTarget.attach(this.filterList).setOnItemClickListener((recyclerView, viewHolder, position, v) -> {
        // -1 means the tap did not land on a row.
        if (position == -1) {
          return;
        }
        if (!(FreeFilterFragment.this.activity instanceof ImageFreeActivity) ||
                              !((ImageFreeActivity) FreeFilterFragment.this.activity).isBusy()) {
          FreeFilterFragment.this.hideProBanners();
          ViewUtils.setVisibleOrGone(FreeFilterFragment.this.mPurchaseTipView, true);
          ViewUtils.setVisibleOrGone(FreeFilterFragment.this.mPurchaseBarView, true);
          // The last row opens StoreFilterFragment instead of selecting a filter.
          if (position == FreeFilterFragment.this.mAdapter.getItemCount() - 1) {
            LogBuilder.addFragment(StoreFilterFragment.class, LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r), R.id.jx, new StoreFilterFragment(), null);
            return;
          } else if (position == FreeFilterFragment.this.mSelectedIndex) {
            // Tapping the selected row again opens the adjust panel, except row 0 while the header
            // is hidden, which does nothing.
            if (position != 0 || FreeFilterFragment.this.mAdapter.isHeaderVisible()) {
              FreeFilterFragment.this.updateAdjustPanel();
              return;
            } else {
              return;
            }
          } else {
            // The adapter's selection moves now, but mSelectedIndex moves only once the filter is
            // applied; a row sent to download stays pending until onSuccess finds the adapter's
            // selection on it.
            FreeFilterFragment.this.mAdapter.setSelectedIndex(position);
            FilterItem filterItem = FreeFilterFragment.this.mAdapter.getItem(position);
            FreeFilterFragment.this.mAdapter.getItem(FreeFilterFragment.this.mSelectedIndex).getFilterType().setAlpha(1.0f);
            FreeFilterFragment.this.updatePurchaseState(filterItem);
            // Sketch filters other than "SK-2" need their sketch file; when it is missing, that
            // part is downloaded instead of applied.
            if (filterItem.getName().startsWith("SK-") && !filterItem.getName().equals("SK-2")
                                                         && !MediaPathUtils.fileExists(filterItem.getFilterType().getSketchPath())) {
              Logger.info("FreeFilterFragment", "onClickAdapter begin download");
              CloudStoreManager.getInstance().downloadItemPart(filterItem.getStoreItem(), filterItem.getIndex());
              return;
            } else if (filterItem.getName().startsWith("SK-") || filterItem.getStoreItem() == null || MediaPathUtils.fileExists(filterItem.getFilterType().getLookupPath())) {
              try {
                // If cloning fails, editParams and mSelectedIndex are left unchanged and only the
                // stack trace is printed.
                FreeFilterFragment.this.editParams = (FilterType) filterItem.getFilterType().clone();
                FreeFilterFragment.this.mSelectedIndex = position;
                FreeFilterFragment.this.selectedItem = 0;
                FreeFilterFragment.this.scrollToSelectedItem();
                FreeFilterFragment.this.showFilterName(filterItem.getName());
                FreeFilterFragment.this.onColorChanged();
                return;
              } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
              }
            } else {
              Logger.info("FreeFilterFragment", "onClickAdapter begin download");
              CloudStoreManager.getInstance().downloadItemPart(filterItem.getStoreItem(), filterItem.getIndex());
              return;
            }
          }
        }
      });
      // This runs after the click listener is attached, marking the initial row and scrolling to
      // it.
      this.mAdapter.setSelectedIndex(this.mSelectedIndex);
      refreshFirstItemState();
      this.filterLayoutManager.scrollToPositionWithOffset(this.mSelectedIndex, this.listPadding);
    } else {
      mAdapter.cancelPendingTasks();
      this.mAdapter.setDefaultBitmap(defaultBmp);
      this.mAdapter.setPathPrefix(prefix);
      this.mAdapter.setBitmapCache(bitmapCache);
      this.mAdapter.getItems().get(this.mSelectedIndex).getFilterType().setAlpha(editParams.getAlpha());
      this.mAdapter.setSelectedIndex(this.mSelectedIndex);
      this.mAdapter.notifyDataSetChanged();
      this.filterLayoutManager.scrollToPositionWithOffset(this.mSelectedIndex, this.listPadding);
      refreshFirstItemState();
      refreshAdjustSlider();
    }
  }

  @Override
  public void onFilterIndexChanged(int index, FilterType filterType) {
    if (mAdapter != null) {
      if (mAdapter.getItem(mSelectedIndex) != null) {
        mAdapter.getItem(mSelectedIndex).getFilterType().setAlpha(1.0f);
      }
      mSelectedIndex = index;
      editParams = filterType;
      mAdapter.getItems().get(mSelectedIndex).getFilterType().setAlpha(editParams.getAlpha());
      mAdapter.setSelectedIndex(mSelectedIndex);
      mAdapter.notifyDataSetChanged();
      filterList.scrollToPosition(mSelectedIndex);
      refreshFirstItemState();
      refreshAdjustSlider();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    Logger.info("FreeFilterFragment", "onDestroyView");
    this.mNeedPay = false;
    hideProBanners();
    ViewUtils.setVisibleOrGone(mPurchaseTipView, true);
    ViewUtils.setVisibleOrGone(mPurchaseBarView, true);
    // The presenter, adapter tasks and cache are torn down only when an adapter was built, but the
    // download listener is removed in every case.
    if (presenter != null && mAdapter != null) {
      presenter.destroy();
      mAdapter.cancelPendingTasks();
      presenter.clearCache();
    }
    CloudStoreManager.getInstance().removeDownloadListener(this);
    f.b(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.resetFilter();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (outState != null) {
      // Only the preview name and pay flag are saved; onViewStateRestored reads them back under
      // the same keys.
      outState.putString("mPreviewFilterName", this.mPreviewFilterName);
      outState.putBoolean("mNeedPay", this.mNeedPay);
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // A change to the previewed filter's own key calls f.c when f.a on that key returns false. A
    // "SubscribePro" change with f.g true calls f.c if the pro banner is showing; otherwise it
    // clears mNeedPay and rebinds every row.
    if (TextUtils.equals(key, this.mPreviewFilterName)) {
      LogBuilder.log("onSharedPreferenceChanged key = ", key, "FreeFilterFragment");
      if (!f.a(this.context, key)) {
        f.c(this.activity, FreeFilterFragment.class);
      }
    } else if (TextUtils.equals("SubscribePro", key) && f.g(this.context)) {
      if (isProBannerVisible()) {
        f.c(this.activity, FreeFilterFragment.class);
        return;
      }
      this.mNeedPay = false;
      this.mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onViewCreated(View mainView, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(mainView, savedInstanceState);
    Analytics.logEvent(this.context, "Filter编辑页显示");
    // The current item is captured first, so later onFilterChanged calls compare against it.
    this.mCurrentFilter = ItemUtils.getSelectedFreeItem();
    // The purchase views and the name label are looked up in the activity's layout rather than in
    // this fragment's view.
    this.mPurchaseTipView = activity.findViewById(R.id.jh);
    this.mPurchaseBarView = activity.findViewById(R.id.js);
    initViews();
    this.mFilterNameText = activity.findViewById(R.id.wn);
    syncWithCurrentFilter();
    CloudStoreManager.getInstance().addDownloadListener(this);
    f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
  }

  @Override
  public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    if (savedInstanceState != null) {
      this.mPreviewFilterName = savedInstanceState.getString("mPreviewFilterName");
      this.mNeedPay = savedInstanceState.getBoolean("mNeedPay");
    }
  }

  @Override
  protected FreeFilterPresenter createPresenter() {
    return new FreeFilterPresenter((ImageFreeActivity) getActivity());
  }

  public void onFilterDetached(FreeItem freeItem) {
    // Forgetting the detached item makes onFilterChanged treat whichever item is selected next as
    // a change.
    if (mCurrentFilter == freeItem) {
      mCurrentFilter = null;
    }
  }
}
