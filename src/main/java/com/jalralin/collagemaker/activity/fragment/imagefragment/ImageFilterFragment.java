package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreFilterFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BitmapCache2;
import unnamed.DelayedTaskRunner;
import unnamed.DensityUtils;
import unnamed.FilterItem;
import unnamed.FilterType;
import unnamed.FilterView2;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.ImageFilterPresenter;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.Logger;
import unnamed.LogBuilder;

/**
 * Filter editing screen. It shows a strip of filter thumbnails and applies the picked filter
 * through the presenter. It also listens to store downloads and preference changes, so filters
 * that are newly downloaded or unlocked update without reopening the screen.
 */
public class ImageFilterFragment extends
        BaseAttachFragment<FilterView2, ImageFilterPresenter>
        implements FilterView2,
        CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener {

    TextView filterNameView;
    private Runnable hideNameRunnable = new ImageFilterHideRunnable(this);

    /**
     * Shows the picked filter's name for one second. The pending hide is removed before reposting,
     * so on quick successive picks the label stays up a full second after the last one. "No
     * Filter", in any case, is replaced by a string resource.
     */
    private void showFilterName(String filterName) {
        if (filterName.equalsIgnoreCase("No Filter")) {
            filterName = ViewUtils.getStringById(
                    getContext(), R.string.fe);
        }
        filterNameView.setText(filterName);
        filterNameView.setVisibility(View.VISIBLE);
        DelayedTaskRunner.removeCallbacks(hideNameRunnable);
        DelayedTaskRunner.postDelayed(hideNameRunnable, 1000L);

        Logger.info("TesterLog-Filter",
                "选取滤镜类型：" + filterName);

    }

    /**
     * Returns to item 0 and drops any pending locked preview. The old item's intensity is reset to
     * 1.0 while selectedPosition still points at it, so it must run before selectedPosition
     * changes.
     */
    private void resetFilter() {
        previewFilterName = null;
        needPay = false;
        hideUnlockView();
        updateProState(true);
        filterAdapter.getItem(selectedPosition).getFilterType().setIntensity(1.0f);

        currentFilter = new FilterType();
        selectedPosition = 0;
        adjustIndex = 0;
        filterAdapter.createExecutor(selectedPosition);
        layoutManager.scrollToPositionWithOffset(selectedPosition, scrollOffset);
        updateSeekBar();

        updateToolbar();
        updateAdjustTab();
        showFilterName("No Filter");
        updateFilter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ca;
    }

    @Override
    protected String getFragmentTag() {
        return "ImageFilterFragment";
    }

    @Override
    protected ImageFilterPresenter createPresenter() {
        return new ImageFilterPresenter();
    }

    private FilterAdapter filterAdapter;
    private GridImageItem currentItem;
    private String autoShowName;

    /**
     * Copies the current intensity back onto the selected list item so its thumbnail matches, then
     * redraws only that row.
     */
    @Override
    protected void onAdjustPanelHidden() {
        presenter.setEditMode(0);
        filterAdapter.getItem(selectedPosition).getFilterType().setIntensity(currentFilter.getIntensity());
        filterAdapter.notifyItemChanged(selectedPosition);
    }

    @Override
    protected void restoreEditMode() {
        presenter.setEditMode(currentTab);
    }

    @Override
    protected void onAdjustPanelShown() {
        presenter.setEditMode(1);
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    /**
     * The presenter gets a clone, not currentFilter itself, which this fragment keeps reassigning
     * and adjusting. If cloning throws, the trace is printed and nothing is applied.
     */
    @Override
    protected void updateFilter() {
        updateToolbar();
        Logger.debug("ImageFilterFragment", "updateFilter");
        try {
            presenter.applyFilter(selectedPosition, (FilterType) currentFilter.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The preview uses the full width and leaves 180 dp at the bottom. For example, at density 3 a
     * 1920 px tall view gives a rect bottom of 1920 - 540 = 1380.
     */
    @Override
    protected Rect createDisplayRect(int width, int height) {
        int recRight = width;
        int recBottom = height - DensityUtils.dpToPx(context, 180.0f);
        return new Rect(0, 0, recRight, recBottom);
    }

    @Override
    public void onStart(String packageName) {
        // Only packages prefixed "filter_" concern this screen; all others are ignored.
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            int position = filterAdapter.findItemPosition(packageName);
            filterAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onProgress(String packageName, int progress) {

    }

    /**
     * Handles a finished "filter_" download. If the package is already listed, its row is redrawn;
     * sketch packages get a path set first. If that row is the adapter's selected index, the
     * filter is applied at once. An unlisted package means new items, so the list is rebuilt
     * instead.
     */
    @Override
    public void onSuccess(String packageName) {
        LogBuilder.log("downloadSuccess packageName = ", packageName, "ImageFilterFragment");
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (MediaPathUtils.isInFilterList(packageName)) {
                int index = filterAdapter.findItemPosition(packageName);
                if (index != -1) {
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem filterItem = filterAdapter.getItem(index);
                        filterAdapter.onPreExecute()
                                .setPath(filterAdapter.isCancelled() + filterItem.getName());
                    }
                    filterAdapter.notifyItemChanged(index);
                    // The downloaded filter is the one the user picked: apply it now.
                    if (index == filterAdapter.getSelectedIndex()) {
                        Logger.info("ImageFilterFragment", "downloadSuccess apply filter");
                        recyclerView.smoothScrollToPosition(index);

                        FilterItem item = filterAdapter.getItem(index);
                        // The previous selection drops back to full intensity before
                        // selectedPosition moves, as a tap does.
                        filterAdapter.getItem(selectedPosition).getFilterType().setIntensity(1.0f);
                        selectedPosition = index;
                        currentFilter = item.getFilterType();
                        adjustIndex = 0;
                        updateSeekBar();
                        showFilterName(item.getName());
                        updateFilter();
                    }
                }
            } else {
                // Items and section starts are rebuilt and every row is redrawn, because positions
                // may shift.
                List<FilterItem> filterItems = loadFilterItems();
                filterAdapter.setItems(filterItems);
                filterAdapter.updateSectionStarts();
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(String packageName) {
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            int index = filterAdapter.findItemPosition(packageName);
            filterAdapter.notifyItemChanged(index);
        }
    }

    private String previewFilterName;
    private boolean needPay;
    private StoreItem storeBean;

    /**
     * Selects and applies the first item whose package name equals name. Nothing happens if the
     * adapter is not built yet or no item matches.
     */
    public void selectFilterByName(String name) {
        if (filterAdapter != null && filterAdapter.onCancelled() != null) {
            for (int i = 0; i < filterAdapter.onCancelled().size(); i++) {
                FilterItem item = filterAdapter.getItem(i);
                if (item != null && TextUtils.equals(item.getPackageName(), name)) {
                    setPreviewItem(item);
                    filterAdapter.createExecutor(i);
                    layoutManager.scrollToPositionWithOffset(i, scrollOffset);

                    // Must run before selectedPosition is reassigned, so that the old item is
                    // reset and not the new one.
                    filterAdapter.getItem(selectedPosition).getFilterType().setIntensity(1.0f);
                    currentFilter = item.getFilterType();
                    selectedPosition = i;
                    adjustIndex = 0;
                    updateSeekBar();
                    showFilterName(item.getName());
                    updateFilter();
                    break;
                }
            }
        }
    }

    /**
     * Checked in order: an open adjust panel is closed first. Otherwise a previewed filter that
     * passes the f.a check is reset to item 0. Only when neither applies does the last branch run.
     */
    public void findDisplaySizeView() {
        if (ViewUtils.isViewShown(adjustPanel)) {
            hideAdjustPanel();
            onAdjustPanelHidden();
        } else if (previewFilterName != null && f.a(
                context, previewFilterName)) {
            resetFilter();
        } else {
            f.c(activity, ImageFilterFragment.class);
        }
    }

    /**
     * The compare button shows only in single mode, while the grid item is not edit-locked and the
     * view is alive. A null grid item counts as not locked.
     */
    @Override
    public void onRefreshStart() {
        GridContainerItem gridItem;
        ViewUtils.setVisibleOrGone(compareButton,
                ItemUtils.isSingleMode()
                        && !((gridItem = ItemUtils.getGridContainerItem()) != null
                                && gridItem.isEditLocked())
                        && !viewDestroyed);
    }

    /**
     * Does nothing in single mode. It acts only when the selected cell differs from the remembered
     * one: it either drops a locked preview and restores the old cell's filter, or refreshes for
     * the new cell. currentItem is updated either way, so each change is handled once.
     */
    public void isImageEditActivity() {
        if (ItemUtils.isSingleMode()) {
            return;
        }
        GridContainerItem mGridItem = ItemUtils.getGridContainerItem();
        GridImageItem mShowItem =
                mGridItem != null && mGridItem.itemSelected ? mGridItem.getSelectedItem() : null;
        if (currentItem != mShowItem) {
            if (previewFilterName != null && f.a(context, previewFilterName)) {
                needPay = false;
                previewFilterName = null;
                hideUnlockView();
                presenter.restoreFilter(currentItem);
            } else {
                updateDisplaySize();
                onRefreshStart();
            }
            currentItem = mShowItem;
        }
    }

    @Override
    protected void onCompareChanged(boolean next) {
        // Ignored while processing or when unchanged, so the presenter only gets real toggles.
        if (showingOriginal != next && !isProcessing()) {
            showingOriginal = next;
            presenter.setShowOriginal(showingOriginal);
        }
    }

    /**
     * In tab 1 the selected image's own filter becomes current, so the adjust values match that
     * image. The presenter then regenerates the thumbnails.
     */
    public void updateDisplaySize() {
        if (currentTab == 1) {
            ImageItem currentItem = ItemUtils.getSelectedImageItem();
            if (currentItem != null && currentItem.getFilterInfo() != null) {
                currentFilter = currentItem.getFilterInfo().getFilterType();
                applyAdjustValues();
            }
        }
        if (presenter != null) {
            presenter.setImageLoader(((ImageEditActivity) activity).getImageLoader());
            presenter.createThumbnails();
        }
    }

    @Override
    public void onRefreshEnd() {
        ViewUtils.setVisibleOrGone(filterLayout, true);
    }

    /**
     * The first call builds the adapter and its click handling. Later calls only swap the bitmap,
     * path and cache into the existing adapter and redraw. index must be a valid item position,
     * since get(selectedPosition) is not range-checked.
     */
    @Override
    public void showThumbnails(BitmapCache2 filterBitmapCache,
                               String imagePath, int index, FilterType filterType,
                               Bitmap sourceBitmap) {
        selectedPosition = index;
        this.currentFilter = filterType;

        if (filterAdapter == null) {
            Logger.info("ImageFilterFragment",
                    "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem> filterItems = loadFilterItems();
            // With no items the adapter stays null, so the next call tries this branch again.
            if (filterItems == null || filterItems.size() == 0) {
                return;
            }
            filterAdapter = new FilterAdapter(context,
                    filterItems, sourceBitmap, filterBitmapCache, imagePath);
            filterAdapter.onCancelled().get(selectedPosition).getFilterType().setIntensity(currentFilter.getIntensity());
            recyclerView.setAdapter(filterAdapter);

            // A requested store filter takes precedence over scrolling to new filters. The
            // argument is removed so it is not reapplied after recreation.
            if (!TextUtils.isEmpty(autoShowName)) {
                selectFilterByName(autoShowName);
                autoShowName = null;
                if (getArguments() != null) {
                    getArguments().remove("STORE_AUTOSHOW_NAME");
                }
                AppPreferences.setScrollToNewFilters(context, false);
            } else if (AppPreferences.shouldScrollToNewFilters(context)) {
                // The scroll is posted so it runs after the adapter is attached. The flag is
                // cleared only when store items exist; otherwise the scroll is tried again on a
                // later build.
                if (!CloudStoreManager.getInstance().getFilterItems().isEmpty()) {
                    int targetPos = 23;
                    recyclerView.post(() -> recyclerView.smoothScrollToPosition(targetPos));
                    AppPreferences.setScrollToNewFilters(context, false);
                }
            }

            setPreviewItem(filterAdapter.onCancelled().get(selectedPosition));

            RecyclerClickTarget.attach(recyclerView)
                    .setOnItemClickListener((recyclerView, holder, clickPosition, v) -> {
                        // Clicks that resolve to no adapter position are ignored.
                        if (clickPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        hideUnlockView();
                        // The last item opens the filter store.
                        if (clickPosition == filterAdapter.getItemCount() - 1) {
                            if (getActivity() != null) {
                                LogBuilder.addFragment(StoreFilterFragment.class,
                                        LogBuilder.beginTransaction(this,
                                                R.anim.q,
                                                R.anim.r,
                                                R.anim.q,
                                                R.anim.r),
                                        R.id.jx, new StoreFilterFragment(), null
                                );
                            }
                            return;
                        }
                        // Tapping the selected item opens the adjust panel. Item 0 opens it only
                        // when isHeaderVisible() is true.
                        if (clickPosition == selectedPosition) {
                            if (clickPosition != 0 || filterAdapter.isHeaderVisible()) {
                                showAdjustPanel();
                            }
                            return;
                        } else {
                            filterAdapter.createExecutor(clickPosition);
                        }

                        final FilterItem item = filterAdapter.getItem(clickPosition);
                        // setPreviewItem runs before the download checks, so the lock state
                        // follows the tapped item even when it is downloaded instead of applied.
                        filterAdapter.getItem(selectedPosition).getFilterType().setIntensity(1.0f);
                        setPreviewItem(item);
                        // Sketch and store filters need their resources downloaded first.
                        if ((item.getName().startsWith("SK-")
                                && !item.getName().equals("SK-2")
                                && !MediaPathUtils.isFileExists(item.getFilterType().getSketchPath()))) {
                            Logger.info("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }
                        // Non-sketch items download only when they have a store item and their
                        // lookup file is missing. A download returns with the selection unchanged;
                        // onSuccess applies it later if that item is still the adapter's selected
                        // index.
                        if (!item.getName().startsWith("SK-") && item.getStoreItem() != null
                                && !MediaPathUtils.isFileExists(item.getFilterType().getLookupPath())) {
                            Logger.info("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }
                        try {
                            // Cloned so that intensity changes do not alter the list item's own
                            // filter type.
                            this.currentFilter = (FilterType) item.getFilterType().clone();
                            selectedPosition = clickPosition;

                            adjustIndex = 0;
                            updateSeekBar();
                            showFilterName(item.getName());
                            updateFilter();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    });
            filterAdapter.createExecutor(selectedPosition);

            updateToolbar();

            layoutManager.scrollToPositionWithOffset(selectedPosition, scrollOffset);
        } else {
            filterAdapter.getStatus();
            filterAdapter.setDefaultBitmap(sourceBitmap);
            filterAdapter.setPathPrefix(imagePath);
            filterAdapter.setBitmapCache(filterBitmapCache);
            filterAdapter.onCancelled().get(selectedPosition).getFilterType().setIntensity(currentFilter.getIntensity());
            filterAdapter.createExecutor(selectedPosition);
            filterAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(selectedPosition, scrollOffset);

            updateToolbar();
            updateAdjustTab();
        }
    }

    /**
     * A paid item enters locked preview only when f.a on its package holds and f.g does not. Paid
     * items must carry a store item. storeBean is kept for the unlock dialog.
     */
    private void setPreviewItem(FilterItem item) {
        if (item.isPaid() && f.a(context, item.getStoreItem().packageName)
                && !f.g(context)) {
            needPay = true;
            previewFilterName = item.getPackageName();
            storeBean = item.getStoreItem();
        } else {
            needPay = false;
            hideUnlockView();
            updateProState(true);
            previewFilterName = null;
            storeBean = null;
        }
    }

    private boolean viewDestroyed;

    /**
     * With a locked preview, the adjust tab switches back to tab 0 and the unlock dialog is shown
     * with the seek bar hidden. Without storeBean the screen falls back to item 0.
     */
    public void onClickBtnApply(View view) {
        Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
        if (needPay) {
            if (currentTab == 1) {
                currentTab = 0;
                ((TabLayout) contentView.findViewById(R.id.u4))
                        .getTabAt(currentTab).select();
            }
            Logger.info("ImageFilterFragment", "点击应用按钮时显示购买弹窗");

            if (storeBean != null) {
                showUnlockDialog(storeBean,
                        getString(R.string.ew, storeBean.itemCount));
                ViewUtils.setVisibilityIfChanged(seekBarLayout, View.INVISIBLE);
            } else {
                Logger.info("ImageFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
                resetFilter();
            }
        } else {
            f.c(activity, ImageFilterFragment.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("ImageFilterFragment", "onDestroyView");
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSkipDrag(false);
        }

        needPay = false;
        hideUnlockView();
        updateProState(true);

        viewDestroyed = true;

        if (gridContainerItem != null) {
            gridContainerItem.setItemsBorderVisible(false);
        }
        ViewUtils.setVisibleOrGone(compareButton, false);
        ViewUtils.setVisibleOrGone(extraView, false);
        if (filterAdapter != null && presenter != null) {
            presenter.release();
            filterAdapter.getStatus();
        }
        CloudStoreManager.getInstance().removeDownloadListener(this);
        f.b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gridContainerItem != null) {
            presenter.resume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPreviewFilterName", previewFilterName);
            outState.putBoolean("mNeedPay", needPay);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (TextUtils.equals(key, previewFilterName)) {
            LogBuilder.log("onSharedPreferenceChanged key = ", key, "ImageFilterFragment");
            if (!f.a(context, key)) {
                f.c(activity, ImageFilterFragment.class);
            }
        } else if (TextUtils.equals("SubscribePro", key)) {
            if (f.g(context)) {
                if (isPendingApply()) {
                    f.c(activity, ImageFilterFragment.class);
                } else {
                    needPay = false;
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (gridContainerItem == null) {
            return;
        }

        Analytics.logEvent(context, "Filter编辑页显示");

        GridContainerItem mGridItem = ItemUtils.getGridContainerItem();
        currentItem = mGridItem != null && mGridItem.itemSelected ? mGridItem.getSelectedItem() : null;

        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSkipDrag(true);
        }

        viewDestroyed = false;

        filterNameView = activity.findViewById(R.id.wn);

        if (getArguments() != null) {
            if (getArguments().getBoolean("Key.Adjust.Mode", false)) {
                currentTab = 1;
            }
            autoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }

        initViews();

        updateDisplaySize();
        if (gridContainerItem != null) {
            gridContainerItem.saveState();
            gridContainerItem.setItemsBorderVisible(ItemUtils.isSingleMode());
        }

        CloudStoreManager.getInstance().addDownloadListener(this);
        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            previewFilterName = savedInstanceState.getString("mPreviewFilterName");
            needPay = savedInstanceState.getBoolean("mNeedPay");
        }
    }
}
