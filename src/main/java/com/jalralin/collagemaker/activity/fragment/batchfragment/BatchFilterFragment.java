/*
 * Drives the batch filter panel: it shows filter thumbnails in a list, lets the user pick and
 * adjust a filter, and sends each choice to BatchFilterPresenter. The presenter calls back
 * onFilterThumbnailsLoaded, which builds the FilterAdapter once and wires the tap handler. Taps,
 * finished downloads and selectFilterByName all update selectedPosition and editParams, then call
 * onColorChanged, which pushes a clone of editParams to the presenter. Locked items set mNeedPay,
 * mPreviewFilterName and mStoreBean. The apply button, back press and preference changes check
 * these fields before saving. The fragment adds itself as a CloudStoreManager download listener in
 * onViewCreated and removes itself in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreFilterFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.BackgroundApplier;
import unnamed.BatchFilterPresenter;
import unnamed.BatchFilterView;
import unnamed.BitmapCache2;
import unnamed.DelayedTaskRunner;
import unnamed.Analytics;
import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.StoreItem;
import unnamed.ViewUtils;

public class BatchFilterFragment extends BatchToolsFragment<BatchFilterView, BatchFilterPresenter> implements BatchFilterView, CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private FilterAdapter mFilterAdapter;
    /**
     * Store item of the locked filter under preview, used to open the purchase panel; it is null
     * when no purchase is pending.
     */
    private StoreItem mStoreBean;
    private View mApplyLayout;
    /**
     * Reveal centre, read from the CENTRE_X and CENTRE_Y arguments and used by both the opening
     * and closing animations; it stays at 0,0 without arguments.
     */
    private int mCenterX, mCenterY;
    // Position of the applied filter in the thumbnail list
    private int selectedPosition;
    /**
     * Group name of the locked filter under preview, kept across recreation;
     * onSharedPreferenceChanged compares incoming keys against it.
     */
    private String mPreviewFilterName;
    /**
     * mNeedPay marks the previewed filter as locked. mApplyPending lets startFilterPreview run
     * only once, because nothing in this class sets it back to false.
     */
    private boolean mNeedPay, mApplyPending = false;
    /**
     * Each shown name removes earlier posts of this task and posts it again, so the label hides
     * one second after the most recent selection.
     */
    private Runnable mHideLabelRunnable = new FilterNameHideTask(this);
    /**
     * Package-private so FilterNameHideTask can reach it; it is found in the activity's layout,
     * not the fragment's own view.
     */
    TextView mFilterNameView;

    /**
     * Falls back to position 0, labelled "No Filter". It clears the locked-preview state, resets
     * editParams to a fresh FilterType, scrolls the list back and pushes the new params through
     * onColorChanged.
     */
    private void resetFilterState() {
        mNeedPay = false;
        mPreviewFilterName = null;
        hideProBanners();
        ViewUtils.setVisibleOrGone(mApplyLayout, true);
        // This must run before selectedPosition is reset, so full opacity is restored on the
        // previously selected thumbnail.
        mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
        editParams = new FilterType();
        selectedPosition = 0;
        selectedItem = 0;
        mFilterAdapter.setSelectedIndex(selectedPosition);
        filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);
        scrollToSelectedItem();
        refreshFirstItemState();
        refreshAdjustSlider();
        showFilterName("No Filter");
        onColorChanged();
    }

    /**
     * Thanks to the guard, repeated apply taps, back presses or preference events start the
     * closing animation at most once.
     */
    private void startFilterPreview() {
        if (mApplyPending) return;
        mApplyPending = true;
        BackgroundApplier.animateAndStart(activity, BatchFilterFragment.class, mCenterX, mCenterY, 300L);
    }

    /**
     * The literal "No Filter", in any letter case, is swapped for a string resource before
     * display, and the hide timer restarts.
     */
    private void showFilterName(String name) {
        if (name.equalsIgnoreCase("No Filter")) {
            name = ViewUtils.getStringById(getContext(), R.string.fe);
        }
        mFilterNameView.setText(name);
        mFilterNameView.setVisibility(View.VISIBLE);
        DelayedTaskRunner.removeCallbacks(mHideLabelRunnable);
        DelayedTaskRunner.postDelayed(mHideLabelRunnable, 1000L);
        Logger.info("TesterLog-Filter", "选取滤镜类型：" + name);
    }

    @Override
    protected void onPanelToggled() {
        mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(editParams.getAlpha());
        mFilterAdapter.notifyItemChanged(selectedPosition);
    }

    @Override
    protected void onColorChanged() {
        refreshFirstItemState();
        Logger.debug("BatchFilterFragment", "updateFilter");
        try {
            presenter.applyFilter(selectedPosition, (FilterType) editParams.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, and consumes the press, when a locked filter is pending: it switches from tab
     * 1 to tab 0 and opens the purchase panel. Otherwise it returns true.
     */
    public boolean handleBackPressed() {
        if (mNeedPay) {
            if (tabMode == 1) {
                tabMode = 0;
                ((TabLayout) getView().findViewById(R.id.u4)).getTabAt(tabMode).select();
            }
            if (mStoreBean != null) {
                // The message is formatted with the store item's fileCount, and the apply bar is
                // made invisible while the panel shows.
                showStoreItemPanel(mStoreBean, getString(R.string.ew, mStoreBean.fileCount));
                ViewUtils.setVisibilityIfChanged(mApplyLayout, View.INVISIBLE);
            } else {
                Logger.info("BatchFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
                // Without store data no purchase prompt can be shown, so the preview drops back to
                // no filter.
                resetFilterState();
            }
            return false;
        }
        return true;
    }

    /**
     * The cases are checked in order. An open adjust panel is closed and its opacity synced. A
     * locked preview whose f.a check passes resets to no filter. Anything else starts the closing
     * animation.
     */
    public void onFilterRestore() {
        if (ViewUtils.isViewShown(adjustPanel)) {
            animateAdjustPanel();
            onPanelToggled();
        } else if (mPreviewFilterName != null && com.bumptech.glide.load.f.a(context, mPreviewFilterName)) {
            resetFilterState();
        } else {
            startFilterPreview();
        }
    }

    /**
     * Does nothing until the presenter exists.
     */
    public void refreshPresenter() {
        if (presenter != null) {
            presenter.loadFilters();
        }
    }

    @Override
    public void onSuccess(String packageName) {
        LogBuilder.log("downloadSuccess packageName = ", packageName, "BatchFilterFragment");
        if (mFilterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (MediaPathUtils.endsWithDigit(packageName)) {
                int position = mFilterAdapter.findItemPosition(packageName);
                if (position != -1) {
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem item = mFilterAdapter.getItem(position);
                        // Sketch packages also drop the item's cached thumbnail (key prefix +
                        // name), so it is redrawn.
                        mFilterAdapter.getBitmapCache().remove(mFilterAdapter.getPathPrefix() + item.getName());
                    }
                    mFilterAdapter.notifyItemChanged(position);
                    // The tap handler moved the adapter's highlight before starting the download.
                    // For example, tap item 5, its file arrives, 5 equals getSelectedIndex(), and
                    // filter 5 applies.
                    if (position == mFilterAdapter.getSelectedIndex()) {
                        Logger.info("BatchFilterFragment", "downloadSuccess apply filter");
                        filterList.smoothScrollToPosition(position);
                        FilterItem item = mFilterAdapter.getItem(position);
                        // Resets the old item's opacity before selectedPosition moves to the
                        // downloaded item.
                        mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                        selectedPosition = position;
                        editParams = item.getFilterType();
                        selectedItem = 0;
                        scrollToSelectedItem();
                        showFilterName(item.getName());
                        onColorChanged();
                    }
                }
            } else {
                mFilterAdapter.setItems(loadFilters());
                mFilterAdapter.updateSectionStarts();
                mFilterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onStart(String packageName) {
        if (mFilterAdapter != null) {
            if (packageName != null && packageName.startsWith("filter_")) {
                int position = mFilterAdapter.findItemPosition(packageName);
                mFilterAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onProgress(String packageName, int progress) {
    }

    @Override
    public void onFailure(String packageName) {
        if (mFilterAdapter != null) {
            if (packageName != null && packageName.startsWith("filter_")) {
                int position = mFilterAdapter.findItemPosition(packageName);
                mFilterAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Selects the first item whose group name equals the given name, using the same steps as a tap
     * but without the file-download check. With no match, all state is left unchanged.
     */
    public void selectFilterByName(String name) {
        FilterAdapter adapter = mFilterAdapter;
        if (adapter != null && adapter.getItems() != null) {
            for (int i = 0; i < mFilterAdapter.getItems().size(); i++) {
                FilterItem item = mFilterAdapter.getItem(i);
                if (item != null && TextUtils.equals(item.getGroupName(), name)) {
                    // Lock state is computed for the new item before selectedPosition changes.
                    updatePreviewState(item);
                    mFilterAdapter.setSelectedIndex(i);
                    filterLayoutManager.scrollToPositionWithOffset(i, listPadding);
                    // The old item's opacity is reset while selectedPosition still points at it.
                    mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                    editParams = item.getFilterType();
                    selectedPosition = i;
                    selectedItem = 0;
                    scrollToSelectedItem();
                    showFilterName(item.getName());
                    onColorChanged();
                    return;
                }
            }
        }
    }

    /**
     * A locked filter opens the purchase panel exactly as handleBackPressed does. Otherwise the
     * presenter saves the filter and the closing animation starts.
     */
    public void onClickBtnApply(View v) {
        if (mNeedPay) {
            if (tabMode == 1) {
                tabMode = 0;
                ((TabLayout) getView().findViewById(R.id.u4)).getTabAt(tabMode).select();
            }
            Logger.info("BatchFilterFragment", "点击应用按钮时显示购买弹窗");
            if (mStoreBean != null) {
                showStoreItemPanel(mStoreBean, getString(R.string.ew, mStoreBean.fileCount));
                ViewUtils.setVisibilityIfChanged(mApplyLayout, View.INVISIBLE);
            } else {
                Logger.info("BatchFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
                resetFilterState();
            }
        } else {
            presenter.saveFilter();
            startFilterPreview();
            Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("BatchFilterFragment", "onDestroyView");
        // Thumbnail tasks are cancelled and the presenter cache cleared only when both the adapter
        // and the presenter exist.
        if (mFilterAdapter != null && presenter != null) {
            mFilterAdapter.cancelPendingTasks();
            presenter.clearCache();
        }
        hideToolsMenu();
        hideProBanners();
        ViewUtils.setVisibleOrGone(mApplyLayout, true);
        CloudStoreManager.getInstance().removeDownloadListener(this);
        com.bumptech.glide.load.f.b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPreviewFilterName", mPreviewFilterName);
            outState.putBoolean("mNeedPay", mNeedPay);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (TextUtils.equals(key, mPreviewFilterName)) {
            LogBuilder.log("onSharedPreferenceChanged key = ", key, "BatchFilterFragment");
            if (!com.bumptech.glide.load.f.a(context, key)) {
                presenter.saveFilter();
                startFilterPreview();
            }
        } else if (TextUtils.equals("SubscribePro", key)) {
            if (com.bumptech.glide.load.f.g(context)) {
                // When isProBannerVisible() is false, only the pending-purchase flag is cleared and the
                // list redrawn. The panel stays open.
                if (isProBannerVisible()) {
                    presenter.saveFilter();
                    startFilterPreview();
                } else {
                    mNeedPay = false;
                    mFilterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Analytics.logEvent(context, "Filter编辑页显示");
        // A clickable root consumes touches, so taps on empty panel space don't reach views
        // underneath.
        view.setClickable(true);
        if (getArguments() != null) {
            mCenterX = getArguments().getInt("CENTRE_X");
            mCenterY = getArguments().getInt("CENTRE_Y");
        }
        initViews();
        mFilterNameView = (TextView) activity.findViewById(R.id.wn);
        mApplyLayout = activity.findViewById(R.id.vs);
        BackgroundApplier.animateView(view, mCenterX, mCenterY, 300L);
        refreshPresenter();
        CloudStoreManager.getInstance().addDownloadListener(this);
        com.bumptech.glide.load.f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mPreviewFilterName = savedInstanceState.getString("mPreviewFilterName");
            mNeedPay = savedInstanceState.getBoolean("mNeedPay");
        }
    }

    private void updatePreviewState(FilterItem item) {
        // An item counts as locked only when isLocked() holds, the f.a check on its store item
        // name passes and the f.g check fails. Its group name and store item are then kept for the
        // purchase prompt.
        if (item.isLocked() && com.bumptech.glide.load.f.a(context, item.getStoreItem().name) && !com.bumptech.glide.load.f.g(context)) {
            mNeedPay = true;
            mPreviewFilterName = item.getGroupName();
            mStoreBean = item.getStoreItem();
        } else {
            // Any unlocked item clears the pending state and resets the banners and the apply bar.
            mNeedPay = false;
            hideProBanners();
            ViewUtils.setVisibleOrGone(mApplyLayout, true);
            mPreviewFilterName = null;
            mStoreBean = null;
        }
    }

    @Override
    protected BatchFilterPresenter createPresenter() {
        return new BatchFilterPresenter();
    }

    // No base declares this hook; nothing calls it.
    protected void onLoadData() {
    }

    @Override
    protected String getFragmentTag() {
        return "BatchFilterFragment";
    }

    /**
     * selectedPosition and editParams are overwritten first, even if no adapter gets built. The
     * first call builds the adapter from a non-empty list; on a null or empty list mFilterAdapter
     * stays null and the next call tries again. Later calls only swap in the new bitmap and path
     * prefix.
     */
    @Override
    public void onFilterThumbnailsLoaded(BitmapCache2 cache, String pathPrefix, int index, FilterType filterType, Bitmap defaultBitmap) {
        if (mFilterAdapter != null) {
            mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
        }
        selectedPosition = index;
        this.editParams = filterType;
        FilterAdapter adapter = mFilterAdapter;
        if (adapter == null) {
            Logger.info("BatchFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem> items = loadFilters();
            if (items != null && items.size() != 0) {
                mFilterAdapter = new FilterAdapter(context, items, defaultBitmap, cache, pathPrefix);
                ((FilterItem) mFilterAdapter.getItems().get(selectedPosition)).getFilterType().setAlpha(this.editParams.getAlpha());
                filterList.setAdapter(mFilterAdapter);
                // Runs only when the preference asks for it and the store lists filter items. The
                // preference is then cleared so the scroll happens once; it is posted so it runs
                // after the list takes the adapter.
                if (AppPreferences.shouldScrollToNewFilters(context) && !CloudStoreManager.getInstance().getFilterItems().isEmpty()) {
                    filterList.post(() -> filterList.smoothScrollToPosition(23));
                    AppPreferences.setScrollToNewFilters(context, false);
                }
                updatePreviewState((FilterItem) mFilterAdapter.getItems().get(selectedPosition));
                // Tap rules: position -1 is ignored, and the last position opens the store
                // fragment. Tapping the current item opens the adjust panel. Any other item is
                // selected and then either downloaded or applied.
                RecyclerClickTarget.attach(filterList).setOnItemClickListener((recyclerView, itemView, adapterPos, view) -> {
                    if (adapterPos == -1) return;
                    hideProBanners();
                    ViewUtils.setVisibleOrGone(mApplyLayout, true);
                    if (adapterPos == mFilterAdapter.getItemCount() - 1) {
                        LogBuilder.addFragment(StoreFilterFragment.class, LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r), R.id.jx, new StoreFilterFragment(), null);
                    } else if (adapterPos == selectedPosition) {
                        // Item 0 only gets an adjust panel when the adapter's header is visible.
                        if (adapterPos != 0 || mFilterAdapter.isHeaderVisible()) {
                            updateAdjustPanel();
                        }
                    } else {
                        // The highlight moves at once. selectedPosition and editParams change only
                        // when the filter's files exist, so onSuccess can finish the switch after
                        // a download.
                        mFilterAdapter.setSelectedIndex(adapterPos);
                        FilterItem item = mFilterAdapter.getItem(adapterPos);
                        mFilterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                        updatePreviewState(item);
                        // Sketch items ("SK-" prefix) other than SK-2 need their sketch file;
                        // non-sketch store items need their lookup file. For example, a sketch
                        // item with no sketch file downloads part getIndex() of its store item.
                        if (item.getName().startsWith("SK-") && !item.getName().equals("SK-2") && !MediaPathUtils.fileExists(item.getFilterType().getSketchPath())) {
                            Logger.info("BatchFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                        } else if (!item.getName().startsWith("SK-") && item.getStoreItem() != null && !MediaPathUtils.fileExists(item.getFilterType().getLookupPath())) {
                            Logger.info("BatchFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                        } else {
                            try {
                                // Cloned so slider edits change the working copy, not the
                                // thumbnail's own FilterType.
                                this.editParams = (FilterType) item.getFilterType().clone();
                                selectedPosition = adapterPos;
                                selectedItem = 0;
                                scrollToSelectedItem();
                                showFilterName(item.getName());
                                onColorChanged();
                            } catch (CloneNotSupportedException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                });
                mFilterAdapter.setSelectedIndex(selectedPosition);
                refreshFirstItemState();
                filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);
            }
        } else {
            // Pending thumbnail tasks are cancelled before the new bitmap and prefix are set. The
            // whole list then redraws and re-scrolls to the selection.
            adapter.cancelPendingTasks();
            mFilterAdapter.setDefaultBitmap(defaultBitmap);
            mFilterAdapter.setPathPrefix(pathPrefix);
            ((FilterItem) mFilterAdapter.getItems().get(selectedPosition)).getFilterType().setAlpha(this.editParams.getAlpha());
            mFilterAdapter.setSelectedIndex(selectedPosition);
            mFilterAdapter.notifyDataSetChanged();
            filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);
            refreshFirstItemState();
            refreshAdjustSlider();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c_;
    }

    // No base declares this hook; nothing calls it.
    protected void initListeners() {
    }
}
