/*
 * Shows a scrollable list of filter thumbnails for the selected collage image, lets the user pick
 * and tune a filter, and sends each choice to ImageGridFilterPresenter. The applied filter is held
 * in selectedPosition, editParams and selectedItem. Clicks, selectFilterByName, a finished
 * download and resetFilter each follow the same steps: set the old item's alpha back to 1, replace
 * editParams, sync the seek bar, show the name, then call onColorChanged. The presenter answers
 * through showThumbnails, which builds the FilterAdapter on its first call and rebinds it on later
 * calls. setPreviewItem sets the locked-filter state (needPay, previewFilterName, storeBean),
 * which the apply button, back press and preference changes read. onViewCreated registers the
 * download and preference listeners, and onDestroyView removes them.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import unnamed.ImageGridFilterPresenter;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.Logger;
import unnamed.LogBuilder;

public class ImageFilterFragment extends
        BaseAttachFragment<FilterView2, ImageGridFilterPresenter>
        implements FilterView2,
        CloudStoreManager.DownloadListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Looked up in the activity's layout, not in this fragment's view, so it can sit over the
     * image; it is shown for a short time after each selection.
     */
    TextView filterNameView;
    private Runnable hideNameRunnable = new ImageFilterHideRunnable(this);

    /**
     * The name "No Filter" is matched ignoring case and swapped for a string resource. Removing
     * the runnable before posting it again leaves only the latest one-second timer pending, so
     * quick taps in a row don't stack several timers.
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
     * Goes back to the first list item with a new default FilterType and drops any paid preview.
     * The fragment stays open.
     */
    private void resetFilter() {
        previewFilterName = null;
        needPay = false;
        hideProBanners();
        updateProState(true);
        // Must run while selectedPosition still points at the old item; once it is set to 0, that
        // item's alpha could no longer be restored.
        filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);

        // A new FilterType is used rather than item 0's own type, so any strength left over from
        // earlier adjustments is thrown away.
        editParams = new FilterType();
        selectedPosition = 0;
        selectedItem = 0;
        filterAdapter.setSelectedIndex(selectedPosition);
        filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);
        syncSeekBarValue();

        refreshFirstItemState();
        scrollToSelectedItem();
        showFilterName("No Filter");
        onColorChanged();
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
    protected ImageGridFilterPresenter createPresenter() {
        return new ImageGridFilterPresenter();
    }

    /**
     * Null until the first showThumbnails call that finds filters; several callbacks check for
     * null before using it.
     */
    private FilterAdapter filterAdapter;
    /**
     * The grid image the filter currently targets; isImageEditActivity compares it with the live
     * selection to notice a switch.
     */
    private GridImageItem currentItem;
    /**
     * Taken from the arguments in onViewCreated and used up once by showThumbnails.
     */
    private String autoShowName;

    /**
     * Edit mode 0 is set. The adjusted strength is copied onto the selected list item, and the
     * item is redrawn so its thumbnail shows that strength.
     */
    @Override
    protected void onPanelToggled() {
        presenter.setEditMode(0);
        filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(editParams.getAlpha());
        filterAdapter.notifyItemChanged(selectedPosition);
    }

    /**
     * Restores the edit mode that matches the current tab, 0 or 1.
     */
    @Override
    protected void onPanelReset() {
        presenter.setEditMode(tabMode);
    }

    @Override
    protected void onAdjustUpdated() {
        presenter.setEditMode(1);
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    /**
     * The presenter gets a clone, not editParams itself, which this fragment keeps reassigning
     * and adjusting. If cloning throws, the trace is printed and nothing is applied.
     */
    @Override
    protected void onColorChanged() {
        refreshFirstItemState();
        Logger.debug("ImageFilterFragment", "onColorChanged");
        try {
            presenter.applyFilter(selectedPosition, (FilterType) editParams.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image area is the full width, minus 180 dp at the bottom for the filter panel. For
     * example, a height of 1920 px at 3x density loses 540 px, giving a bottom of 1380.
     */
    @Override
    protected Rect createDisplayRect(int width, int height) {
        int recRight = width;
        int recBottom = height - DensityUtils.dpToPx(context, 180.0f);
        return new Rect(0, 0, recRight, recBottom);
    }

    /**
     * Only packages whose names start with "filter_" matter here. The item matching the package is
     * redrawn when its download starts.
     */
    @Override
    public void onStart(String packageName) {
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            int position = filterAdapter.findItemPosition(packageName);
            filterAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onProgress(String packageName, int progress) {

    }

    /**
     * When the package is already in the filter list, only its item is refreshed. Otherwise a new
     * pack has arrived, so the whole list is rebuilt.
     */
    @Override
    public void onSuccess(String packageName) {
        LogBuilder.log("downloadSuccess packageName = ", packageName, "ImageFilterFragment");
        if (filterAdapter != null && packageName != null && packageName.startsWith("filter_")) {
            if (MediaPathUtils.isInFilterList(packageName)) {
                int index = filterAdapter.findItemPosition(packageName);
                if (index != -1) {
                    // For a sketch filter, its cached thumbnail (keyed by path prefix plus item
                    // name) is evicted so that it is rendered again from the downloaded resources.
                    if (packageName.startsWith("filter_sketch")) {
                        FilterItem filterItem = filterAdapter.getItem(index);
                        filterAdapter.getBitmapCache()
                                .remove(filterAdapter.getPathPrefix() + filterItem.getName());
                    }
                    filterAdapter.notifyItemChanged(index);
                    // The downloaded filter is the one the user picked: apply it now.
                    if (index == filterAdapter.getSelectedIndex()) {
                        Logger.info("ImageFilterFragment", "downloadSuccess apply filter");
                        filterList.smoothScrollToPosition(index);

                        FilterItem item = filterAdapter.getItem(index);
                        // The old item's alpha is reset before selectedPosition moves to the
                        // downloaded item, for the same reason as in resetFilter.
                        filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                        selectedPosition = index;
                        // This is the item's own FilterType, not a clone. onColorChanged still
                        // hands the presenter a copy.
                        editParams = item.getFilterType();
                        selectedItem = 0;
                        syncSeekBarValue();
                        showFilterName(item.getName());
                        onColorChanged();
                    }
                }
            } else {
                // For a pack that isn't in the list yet, filters are reloaded. Section starts are
                // recomputed before the full redraw.
                List<FilterItem> filterItems = loadFilters();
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

    /**
     * Key of the locked filter being previewed, or null when the current filter is free. It is
     * saved across state restore together with needPay.
     */
    private String previewFilterName;
    /**
     * When true, the apply button opens the purchase panel instead of closing the fragment.
     */
    private boolean needPay;
    /**
     * Store entry of the previewed locked filter, used to fill the purchase panel.
     */
    private StoreItem storeBean;

    /**
     * Matches on the item key, not the display name, and applies only the first match. It does
     * nothing if the adapter or its list is not built yet, which is why showThumbnails calls it
     * only after creating the adapter.
     */
    public void selectFilterByName(String name) {
        if (filterAdapter != null && filterAdapter.getItems() != null) {
            for (int i = 0; i < filterAdapter.getItems().size(); i++) {
                FilterItem item = filterAdapter.getItem(i);
                if (item != null && TextUtils.equals(item.getKey(), name)) {
                    setPreviewItem(item);
                    filterAdapter.setSelectedIndex(i);
                    filterLayoutManager.scrollToPositionWithOffset(i, listPadding);

                    filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                    editParams = item.getFilterType();
                    selectedPosition = i;
                    selectedItem = 0;
                    syncSeekBarValue();
                    showFilterName(item.getName());
                    onColorChanged();
                    break;
                }
            }
        }
    }

    /**
     * Checks run in order: first close an open adjust panel, then drop a locked preview, and
     * otherwise close the fragment.
     */
    public void handleBackPressed() {
        if (ViewUtils.isViewShown(adjustPanel)) {
            animateAdjustPanel();
            onPanelToggled();
        } else if (previewFilterName != null && f.a(
                context, previewFilterName)) {
            resetFilter();
        } else {
            f.c(activity, ImageFilterFragment.class);
        }
    }

    /**
     * The touch view, used to compare with the original, is visible only for a single-image
     * collage whose filter isn't locked, and only while the view is alive. gridItem is assigned
     * inside the condition.
     */
    @Override
    public void onRefreshStart() {
        GridContainerItem gridItem;
        ViewUtils.setVisibleOrGone(touchView,
                ItemUtils.isCollageSingleItem()
                        && !((gridItem = ItemUtils.getCollageItem()) != null
                                && gridItem.isFilterLocked())
                        && !viewDestroyed);
    }

    /**
     * Runs when the selected grid image may have changed; a single-image collage is skipped. On a
     * switch, a locked preview is dropped and the old image's filter is restored. Without a locked
     * preview, the thumbnails and touch view are refreshed for the new image.
     */
    public void isImageEditActivity() {
        if (ItemUtils.isCollageSingleItem()) {
            return;
        }
        GridContainerItem mGridItem = ItemUtils.getCollageItem();
        GridImageItem mShowItem =
                mGridItem != null && mGridItem.selected ? mGridItem.getSelectedItem() : null;
        if (currentItem != mShowItem) {
            if (previewFilterName != null && f.a(context, previewFilterName)) {
                needPay = false;
                previewFilterName = null;
                hideProBanners();
                presenter.restoreFilter(currentItem);
            } else {
                updateDisplaySize();
                onRefreshStart();
            }
            currentItem = mShowItem;
        }
    }

    /**
     * The presenter is told only when the state flips and no item is busy. Repeated touch events
     * with the same value are ignored.
     */
    @Override
    protected void onTouchHighlight(boolean next) {
        if (showingOriginal != next && !ItemUtils.isBusy()) {
            showingOriginal = next;
            presenter.setShowOriginal(showingOriginal);
        }
    }

    /**
     * In the adjust tab (tabMode 1), editParams is reloaded from the selected image's GPU filter
     * so the seek bar shows its real value. The presenter then rebuilds the thumbnails, which
     * leads to showThumbnails. The host activity must be an ImageEditActivity.
     */
    public void updateDisplaySize() {
        if (tabMode == 1) {
            ImageItem currentItem = ItemUtils.getCollageSelectedImage();
            if (currentItem != null && currentItem.getGpuFilter() != null) {
                editParams = currentItem.getGpuFilter().getFilterType();
                syncSeekBarValue();
            }
        }
        if (presenter != null) {
            presenter.setImageLoader(((ImageEditActivity) activity).getImageLoader());
            presenter.createThumbnails();
        }
    }

    @Override
    public void onRefreshEnd() {
        ViewUtils.setVisibleOrGone(mEditLayoutView, true);
    }

    /**
     * Callback from the presenter with the thumbnail cache, the image path, and the index and type
     * of the filter already on the image. That index becomes selectedPosition.
     */
    @Override
    public void showThumbnails(BitmapCache2 filterBitmapCache,
                               String imagePath, int index, FilterType filterType,
                               Bitmap sourceBitmap) {
        if (filterAdapter != null && filterAdapter.getItem(selectedPosition) != null) {
            filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
        }
        selectedPosition = index;
        this.editParams = filterType;

        if (filterAdapter == null) {
            Logger.info("ImageFilterFragment",
                    "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem> filterItems = loadFilters();
            // With no filters, the adapter stays null and the next call tries to build it again.
            if (filterItems == null || filterItems.size() == 0) {
                return;
            }
            filterAdapter = new FilterAdapter(context,
                    filterItems, sourceBitmap, filterBitmapCache, imagePath);
            // The selected item's thumbnail starts at the image's current filter strength.
            filterAdapter.getItems().get(selectedPosition).getFilterType().setAlpha(editParams.getAlpha());
            filterList.setAdapter(filterAdapter);

            // A store request to show a named filter wins over the scroll hint. Removing the
            // argument keeps a recreated fragment from applying it again.
            if (!TextUtils.isEmpty(autoShowName)) {
                selectFilterByName(autoShowName);
                autoShowName = null;
                if (getArguments() != null) {
                    getArguments().remove("STORE_AUTOSHOW_NAME");
                }
                AppPreferences.setScrollToNewFilters(context, false);
            } else if (AppPreferences.shouldScrollToNewFilters(context)) {
                if (!CloudStoreManager.getInstance().getFilterItems().isEmpty()) {
                    // Posted so the scroll runs after the adapter is attached and laid out. The
                    // hint flag is cleared only when the store actually has filter items.
                    int targetPos = 23;
                    filterList.post(() -> filterList.smoothScrollToPosition(targetPos));
                    AppPreferences.setScrollToNewFilters(context, false);
                }
            }

            // Sets the locked-preview state to match the filter that is already applied.
            setPreviewItem(filterAdapter.getItems().get(selectedPosition));

            RecyclerClickTarget.attach(filterList)
                    .setOnItemClickListener((filterList, holder, clickPosition, v) -> {
                        if (clickPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        hideProBanners();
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
                        // Tapping the current item again opens the adjust panel, except for the
                        // first item while the header is hidden.
                        if (clickPosition == selectedPosition) {
                            if (clickPosition != 0 || filterAdapter.isHeaderVisible()) {
                                updateAdjustPanel();
                            }
                            return;
                        } else {
                            filterAdapter.setSelectedIndex(clickPosition);
                        }

                        final FilterItem item = filterAdapter.getItem(clickPosition);
                        // This happens before the download checks. A tap that starts a download
                        // still resets the old alpha and moves the highlight, but selectedPosition
                        // stays put. onSuccess later applies the filter if the highlight is still
                        // on it.
                        filterAdapter.getItem(selectedPosition).getFilterType().setAlpha(1.0f);
                        setPreviewItem(item);
                        // Sketch and store filters need their resources downloaded first.
                        if ((item.getName().startsWith("SK-")
                                && !item.getName().equals("SK-2")
                                && !MediaPathUtils.fileExists(item.getFilterType().getSketchPath()))) {
                            Logger.info("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }
                        // Non-sketch store filters need their lookup file on disk.
                        if (!item.getName().startsWith("SK-") && item.getStoreItem() != null
                                && !MediaPathUtils.fileExists(item.getFilterType().getLookupPath())) {
                            Logger.info("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }
                        try {
                            // A clone is made so that adjusting the strength never changes the
                            // type stored on the list item.
                            this.editParams = (FilterType) item.getFilterType().clone();
                            selectedPosition = clickPosition;

                            selectedItem = 0;
                            syncSeekBarValue();
                            showFilterName(item.getName());
                            onColorChanged();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    });
            filterAdapter.setSelectedIndex(selectedPosition);

            refreshFirstItemState();

            filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);
        } else {
            // When the adapter already exists, pending thumbnail tasks are cancelled first, then
            // the bitmap, path prefix and cache for the new image are swapped in before a full
            // redraw.
            filterAdapter.cancelPendingTasks();
            filterAdapter.setDefaultBitmap(sourceBitmap);
            filterAdapter.setPathPrefix(imagePath);
            filterAdapter.setBitmapCache(filterBitmapCache);
            filterAdapter.getItems().get(selectedPosition).getFilterType().setAlpha(editParams.getAlpha());
            filterAdapter.setSelectedIndex(selectedPosition);
            filterAdapter.notifyDataSetChanged();
            filterLayoutManager.scrollToPositionWithOffset(selectedPosition, listPadding);

            refreshFirstItemState();
            scrollToSelectedItem();
        }
    }

    /**
     * A filter counts as a paid preview only when it is locked and both checks on its product id
     * and the context pass. A locked item's store entry is dereferenced here. In every other case,
     * the preview state is cleared and the apply button returns to normal.
     */
    private void setPreviewItem(FilterItem item) {
        if (item.isLocked() && f.a(context, item.getStoreItem().productId)
                && !f.g(context)) {
            needPay = true;
            previewFilterName = item.getKey();
            storeBean = item.getStoreItem();
        } else {
            needPay = false;
            hideProBanners();
            updateProState(true);
            previewFilterName = null;
            storeBean = null;
        }
    }

    /**
     * Set by onDestroyView and read by onRefreshStart, so a late refresh does not show the touch
     * view.
     */
    private boolean viewDestroyed;
    /**
     * Index in the adapter of the applied filter. Its item is the one whose alpha is reset to 1
     * when the selection moves.
     */
    private int selectedPosition;
    private boolean showingOriginal;
    private ImageView applyIcon;

    /** Apply button in its normal colour (true) or the gray of a locked filter (false). */
    private void updateProState(boolean unlocked) {
        // -1 is 0xFFFFFFFF, opaque white.
        applyIcon.setColorFilter(unlocked ? -1 : 0xFF989898);
    }

    /**
     * For a paid preview, the filter tab (0) is selected first and the adjust panel is hidden
     * behind the purchase panel. If there is no store entry, the filter is reset instead. Without
     * a paid preview, the fragment closes.
     */
    public void onClickBtnApply(View view) {
        Logger.info("TesterLog-Filter", "点击应用滤镜按钮");
        if (needPay) {
            if (tabMode == 1) {
                tabMode = 0;
                ((TabLayout) topPanel.findViewById(R.id.u4))
                        .getTabAt(tabMode).select();
            }
            Logger.info("ImageFilterFragment", "点击应用按钮时显示购买弹窗");

            if (storeBean != null) {
                showStoreItemPanel(storeBean,
                        getString(R.string.ew, storeBean.fileCount));
                ViewUtils.setVisibilityIfChanged(adjustPanel, View.INVISIBLE);
            } else {
                Logger.info("ImageFilterFragment", "获取StoreBean失败，无法显示购买弹窗，应用原图");
                resetFilter();
            }
        } else {
            f.c(activity, ImageFilterFragment.class);
        }
    }

    /**
     * Undoes what onViewCreated set up. applyIcon can be null because onViewCreated returns before
     * assigning it when there is no grid container.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("ImageFilterFragment", "onDestroyView");
        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSkipDrag(false);
        }

        needPay = false;
        hideProBanners();
        if (applyIcon != null) {
            updateProState(true);
        }

        viewDestroyed = true;

        if (mGridContainerItem != null) {
            mGridContainerItem.showBorder(false);
        }
        ViewUtils.setVisibleOrGone(touchView, false);
        ViewUtils.setVisibleOrGone(extraView, false);
        // Both are needed only when thumbnails were started, which required the adapter to be
        // created.
        if (filterAdapter != null && presenter != null) {
            presenter.release();
            filterAdapter.cancelPendingTasks();
        }
        CloudStoreManager.getInstance().removeDownloadListener(this);
        f.b(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mGridContainerItem != null) {
            presenter.resume();
        }
    }

    /**
     * The restored values are read back in onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("mPreviewFilterName", previewFilterName);
            outState.putBoolean("mNeedPay", needPay);
        }
    }

    /**
     * A change to the previewed filter's key closes the fragment when its check fails. When the
     * subscription key changes and the second check passes, the fragment closes if the purchase
     * banner is showing; otherwise the payment flag is cleared and the lock badges are redrawn.
     */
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
                if (isProBannerVisible()) {
                    f.c(activity, ImageFilterFragment.class);
                } else {
                    needPay = false;
                    filterAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Without a grid container, nothing is set up or registered. The arguments are read before
     * initViews and updateDisplaySize, so tabMode is already set when updateDisplaySize checks it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mGridContainerItem == null) {
            return;
        }

        Analytics.logEvent(context, "Filter编辑页显示");

        GridContainerItem mGridItem = ItemUtils.getCollageItem();
        currentItem = mGridItem != null && mGridItem.selected ? mGridItem.getSelectedItem() : null;

        ItemView itemView = findItemView();
        if (itemView != null) {
            itemView.setSkipDrag(true);
        }

        viewDestroyed = false;

        filterNameView = activity.findViewById(R.id.wn);
        applyIcon = view.findViewById(R.id.d5);

        if (getArguments() != null) {
            // Opening straight into adjust mode sets tabMode to 1 before updateDisplaySize reads
            // it.
            if (getArguments().getBoolean("Key.Adjust.Mode", false)) {
                tabMode = 1;
            }
            autoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }

        initViews();

        updateDisplaySize();
        if (mGridContainerItem != null) {
            // The container's state is saved before editing starts.
            mGridContainerItem.saveState();
            mGridContainerItem.showBorder(ItemUtils.isCollageSingleItem());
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
