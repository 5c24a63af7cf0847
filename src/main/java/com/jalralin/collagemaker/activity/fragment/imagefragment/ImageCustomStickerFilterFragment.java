/*
 * Shows a horizontal list of filter thumbnails for the currently selected custom sticker shape
 * item and applies the chosen filter through an ImageFilterPresenter. showThumbnails builds the
 * FilterAdapter on its first call and only refreshes it afterwards. A tap on a row either opens
 * the store fragment, calls updateAdjustPanel, starts a CloudStoreManager download, or clones the
 * row's FilterType into editParams and hands it to the presenter. Download callbacks and
 * preference changes redraw rows, and a finished download is applied when its row is the adapter's
 * selected one. currentIndex, editParams and selectedItem together describe the applied row and
 * are changed together, while proLocked and pendingFilterName track a locked selection until it is
 * cleared.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.adapter.FilterAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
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
import unnamed.FilterView;
import unnamed.ImageFilterPresenter;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.RecyclerClickTarget;
import unnamed.ViewUtils;

public class ImageCustomStickerFilterFragment
        extends BaseAttachFragment<FilterView, ImageFilterPresenter>
        implements FilterView,
        CloudStoreManager.DownloadListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Tinted grey (0xFF989898) while the selected row is locked and given color filter -1, which
     * is opaque white 0xFFFFFFFF, whenever the lock is cleared.
     */
    private ImageView applyIcon;
    private TextView applyTextView;
    /**
     * Tip label found through the activity rather than this fragment's view; showFilterTip fills
     * it and hideTipRunnable hides it again.
     */
    TextView filterNameView;

    /**
     * Sticker item the preview was last loaded for; updateDisplaySize compares it with the current
     * selection to notice a change.
     */
    private ShapeItem currentGraphicsItem;

    private FilterAdapter filterAdapter;

    /**
     * Filter key to select once when the adapter is first built; it is read from the arguments and
     * cleared after use.
     */
    private String autoShowName;
    /**
     * Key of the locked filter currently selected, or null. The preference listener matches it
     * against changed keys, and handleBackPressed and updateDisplaySize check it.
     */
    private String pendingFilterName;
    /**
     * While true, onClickBtnApply plays the shake animation instead of calling f.c.
     */
    private boolean proLocked;
    /**
     * Adapter position whose FilterType is applied. Its alpha is reset to 1.0 before another row
     * becomes current, so only one row carries an edited alpha.
     */
    private int currentIndex;
    /**
     * Last state passed to onTouchHighlight, kept so repeated calls with the same value are
     * skipped.
     */
    private boolean visibleToUser;

    @Override
    protected String getFragmentTag() {
        return "ImageFilterFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ca;
    }

    /**
     * Kept in one field so showFilterTip can cancel a pending hide before it posts a new one.
     */
    private Runnable hideTipRunnable = new HideViewRunnable(this);

    /**
     * Shows name in the tip label for 1000 ms, replacing "No Filter" (matched ignoring case) with
     * the string R.string.fe. The earlier hide is removed before a new one is posted, so after
     * quick taps the label stays up a full second past the last tap.
     */
    private void showFilterTip(String name) {
        if (name.equalsIgnoreCase("No Filter")) {
            name = ViewUtils.getStringById(getContext(), R.string.fe);
        }
        filterNameView.setText(name);
        filterNameView.setVisibility(View.VISIBLE);

        DelayedTaskRunner.removeCallbacks(hideTipRunnable);
        DelayedTaskRunner.postDelayed(hideTipRunnable, 1000L);

        Logger.debug("TesterLog-Filter", "选取滤镜类型：" + name);
    }

    /**
     * Forwards only changes of state to presenter.toggleOriginal and ignores calls after the
     * fragment is detached. For example, the calls true, true, false reach the presenter twice.
     */
    @Override
    protected void onTouchHighlight(boolean visible) {
        if (visibleToUser == visible) {
            return;
        }
        if (isDetached()) {
            return;
        }
        visibleToUser = visible;

        presenter.toggleOriginal(visible);
    }

    @Override
    protected ImageFilterPresenter createPresenter() {
        return new ImageFilterPresenter();
    }

    /**
     * Copies the edited selectedItem into the current row so its thumbnail redraws.
     */
    @Override
    protected void onPanelToggled() {
        filterAdapter.getItem(currentIndex).getFilterType().setAlpha(editParams.getAlpha());
        filterAdapter.notifyItemChanged(currentIndex);
    }

    /**
     * A clone is passed so later edits to editParams do not change what the presenter holds. If
     * cloning fails, only the list refresh happens.
     */
    @Override
    protected void onColorChanged() {
        refreshFirstItemState();

        Logger.info("ImageFilterFragment", "updateFilter");

        try {
            presenter.applyFilter(currentIndex, (FilterType)editParams.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only package names starting with "filter_". A name ending in a digit redraws its
     * single row, and for "filter_sketch" names the cached thumbnail under path prefix plus item
     * name is removed first so it is rebuilt. Any other name reloads the whole list from
     * loadFilters and recomputes the section starts.
     */
    @Override
    public void onSuccess(final String packageName) {
        LogBuilder.log("downloadSuccess packageName = ", packageName, "ImageFilterFragment");

        if (filterAdapter == null || packageName == null || !packageName.startsWith("filter_")) {
            return;
        }
        if (MediaPathUtils.endsWithDigit(packageName)) {
            final int position = filterAdapter.findItemPosition(packageName);
            // -1 means no row carries this package name, so nothing is redrawn.
            if (position != -1) {
                if (packageName.startsWith("filter_sketch")) {
                    FilterItem item = filterAdapter.getItem(position);
                    filterAdapter.getBitmapCache().remove(filterAdapter.getPathPrefix() + item.getName());
                }
                filterAdapter.notifyItemChanged(position);

                // The filter is applied only when the finished item is the adapter's selected one.
                // The old item's selectedItem goes back to 1.0, and the new item becomes current with
                // selectedItem 0.
                if (position == filterAdapter.getSelectedIndex()) {
                    Logger.debug("ImageFilterFragment", "downloadSuccess apply filter");
                    filterList.smoothScrollToPosition(position);
                    FilterItem item = filterAdapter.getItem(position);
                    filterAdapter.getItem(currentIndex).getFilterType().setAlpha(1.0f);
                    currentIndex = position;
                    editParams = item.getFilterType();
                    selectedItem = 0;
                    syncSeekBarValue();
                    showFilterTip(item.getName());
                    onColorChanged();
                }
            }
        } else {
            filterAdapter.setItems(loadFilters());
            filterAdapter.updateSectionStarts();
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the matching row when a filter download starts, so the row can show its new state.
     */
    @Override
    public void onStart(final String packageName) {
        if (filterAdapter == null || packageName == null || !packageName.startsWith("filter_")) {
            return;
        }
        final int position = filterAdapter.findItemPosition(packageName);
        filterAdapter.notifyItemChanged(position);
    }

    /**
     * Redraws the matching row when a filter download fails.
     */
    @Override
    public void onFailure(String packageName) {
        if (filterAdapter == null || packageName == null || !packageName.startsWith("filter_")) {
            return;
        }
        final int position = filterAdapter.findItemPosition(packageName);
        filterAdapter.notifyItemChanged(position);
    }

    @Override
    public void onProgress(String packageName, int progress) {
    }

    /**
     * Finds the first row whose key equals key through TextUtils.equals, then selects it, scrolls
     * it to the listPadding offset, makes it current with selectedItem 0 and applies it. Unlike a
     * tap, it uses the row's FilterType directly without cloning and makes no download check. When
     * no row matches, nothing changes.
     */
    public void selectFilterByKey(String key) {
        if (filterAdapter == null || filterAdapter.getItems() == null) return;
        for (int i = 0; i < filterAdapter.getItems().size(); i++) {
            FilterItem item = filterAdapter.getItem(i);
            if (item != null) {
                if (TextUtils.equals(item.getKey(), key)) {
                    updateApplyButton(item);
                    filterAdapter.setSelectedIndex(i);
                    filterLayoutManager.scrollToPositionWithOffset(i, listPadding);
                    // Resets the old current row before currentIndex moves, so the alpha change
                    // lands on the row being left.
                    filterAdapter.getItem(currentIndex).getFilterType().setAlpha(1.0f);
                    editParams = item.getFilterType();
                    currentIndex = i;
                    selectedItem = 0;
                    syncSeekBarValue();
                    showFilterTip(item.getName());
                    onColorChanged();
                    return;
                }
            }
        }
    }

    /**
     * For a locked selection, runs a 500 ms animation on the apply label if that label exists.
     * Scale goes from 1.0 to 0.9 at a quarter of the time, holds 1.1 from half to three quarters
     * and ends at 1.0. Rotation swings between -5 and 5 degrees every tenth of the time and ends
     * at 0. An unlocked selection calls f.c with the activity and this class.
     */
    public void onClickBtnApply(View view) {
        if (proLocked) {
            Logger.debug("TesterLog-Filter", "点击应用滤镜按钮, 显示动画");
            if (applyTextView != null) {
                Keyframe scaleX0 = Keyframe.ofFloat(0f, 1.0f);
                Keyframe scaleX1 = Keyframe.ofFloat(0.25f, 0.9f);
                Keyframe scaleX2 = Keyframe.ofFloat(0.5f, 1.1f);
                Keyframe scaleX3 = Keyframe.ofFloat(0.75f, 1.1f);
                Keyframe scaleX4 = Keyframe.ofFloat(1f, 1.0f);
                PropertyValuesHolder scaleXProperty = PropertyValuesHolder.ofKeyframe(
                        View.SCALE_X, scaleX0, scaleX1, scaleX2, scaleX3, scaleX4);

                Keyframe scaleY0 = Keyframe.ofFloat(0f, 1.0f);
                Keyframe scaleY1 = Keyframe.ofFloat(0.25f, 0.9f);
                Keyframe scaleY2 = Keyframe.ofFloat(0.5f, 1.1f);
                Keyframe scaleY3 = Keyframe.ofFloat(0.75f, 1.1f);
                Keyframe scaleY4 = Keyframe.ofFloat(1f, 1.0f);
                PropertyValuesHolder scaleYProperty = PropertyValuesHolder.ofKeyframe(
                        View.SCALE_Y, scaleY0, scaleY1, scaleY2, scaleY3, scaleY4);

                Keyframe rotate0 = Keyframe.ofFloat(0f,   0.0f);
                Keyframe rotate1 = Keyframe.ofFloat(0.1f, -5.0f);
                Keyframe rotate2 = Keyframe.ofFloat(0.2f, 5.0f);
                Keyframe rotate3 = Keyframe.ofFloat(0.3f, -5.0f);
                Keyframe rotate4 = Keyframe.ofFloat(0.4f, 5.0f);
                Keyframe rotate5 = Keyframe.ofFloat(0.5f, -5.0f);
                Keyframe rotate6 = Keyframe.ofFloat(0.6f, 5.0f);
                Keyframe rotate7 = Keyframe.ofFloat(0.7f, -5.0f);
                Keyframe rotate8 = Keyframe.ofFloat(0.8f, 5.0f);
                Keyframe rotate9 = Keyframe.ofFloat(0.9f, -5.0f);
                Keyframe rotate10 = Keyframe.ofFloat(1f, 0.0f);
                PropertyValuesHolder rotateProperty = PropertyValuesHolder.ofKeyframe(
                        View.ROTATION, rotate0, rotate1, rotate2, rotate3, rotate4, rotate5,
                        rotate6, rotate7, rotate8, rotate9, rotate10);

                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(applyTextView, scaleXProperty, scaleYProperty, rotateProperty);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }
        } else {
            Logger.debug("TesterLog-Filter", "点击应用滤镜按钮");
            f.c(activity, ImageCustomStickerFilterFragment.class);
        }
    }

    /**
     * Restores the edit activity's bottom layout and top toolbar, hides the banners and the press
     * hint, and cancels pending thumbnail work. It then releases the presenter's state and cache,
     * removes the download listener added in onViewCreated and passes this fragment to f.b.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger.debug("ImageFilterFragment", "onDestroyView");

        if (activity instanceof ImageEditActivity) {
            ((ImageEditActivity) activity).showBottomLayout();
            ((ImageEditActivity) activity).setTopToolbarEnabled(true);
        }

        findBackgroundView();
        ViewUtils.setVisibleOrGone(pressHintView, false);

        if (filterAdapter != null) {
            filterAdapter.cancelPendingTasks();
        }

        presenter.onDestroy();
        presenter.clearCache();


        CloudStoreManager.getInstance().removeDownloadListener(this);

        f.b(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Reacts only to the pending locked filter's key or to "SubscribePro". When the combined test
     * on f.g and f.a does not hold, the apply icon is untinted, the banners and shade are hidden
     * and every row is redrawn.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && (TextUtils.equals(key, pendingFilterName) || TextUtils.equals(key, "SubscribePro"))) {
            LogBuilder.log("onSharedPreferenceChanged key = ", key, "ImageFilterFragment");
            if (!f.g(context)
                    && f.a(context, key)) {
                if (TextUtils.equals("SubscribePro", key) && f.g(context)) {
                    if (isProBannerVisible()) {
                        hideProBanners();
                    } else {
                        proLocked = false;
                        filterAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                applyIcon.setColorFilter(-1);
                findBackgroundView();
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads adjust mode (tabMode 1) and the auto-select key from the arguments before initViews.
     * It then records the selected sticker item, asks the presenter to load the filter preview,
     * sets the press hint, and registers for download and preference callbacks.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        filterNameView = activity.findViewById(R.id.wn);
        applyIcon = view.findViewById(R.id.d5);

        if (getArguments() != null) {
            if (getArguments().getBoolean("Key.Adjust.Mode", false)) {
                tabMode = 1;
            }
            autoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }

        initViews();

        currentGraphicsItem = ItemUtils.getSelectedCustomStickerItem();

        if (presenter != null) {
            presenter.loadFilterPreview();
        }

        updateApplyIcon();

        CloudStoreManager.getInstance().addDownloadListener(this);
        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    /**
     * Hides the pro banners and, when it is shown, the shade R.id.fi, removing the click listeners
     * from the shade and its two children before hiding it. It then sets the press hint's bottom
     * margin to 15 dp, which requires the hint's layout params to be MarginLayoutParams.
     */
    protected void findBackgroundView() {
        hideProBanners();
        View bgShade = activity.findViewById(R.id.fi);
        if (ViewUtils.isViewShown(bgShade)) {
            bgShade.findViewById(R.id.oz).setOnClickListener(null);
            bgShade.findViewById(R.id.fh).setOnClickListener(null);
            bgShade.setOnClickListener(null);
            bgShade.setVisibility(View.GONE);
        }

        int toastMargin = DensityUtils.dpToPx(context, 15f);
        if (pressHintView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) pressHintView.getLayoutParams();
            layoutParams.bottomMargin = toastMargin;
        }
    }

    /**
     * Shows the press hint only when a sticker item is selected and its GPU filter's type reports
     * hasFilter; otherwise it hides the hint.
     */
    @Override
    public void updateApplyIcon() {
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        if (item != null
                && item.getGpuFilter().getFilterType().hasFilter()) {
            ViewUtils.setVisibleOrGone(pressHintView, true);
        } else {
            ViewUtils.setVisibleOrGone(pressHintView, false);
        }
    }

    /**
     * First case: an open adjust panel is animated and its alpha is copied into the current row.
     * Second case: a pending locked filter for which f.a holds is dropped, and the list returns to
     * row 0 with a new FilterType and the first tab. In all other cases f.c is called with the
     * activity and this class.
     */
    public void handleBackPressed() {
        if (ViewUtils.isViewShown(adjustPanel)) {
            animateAdjustPanel();
            onPanelToggled();
        } else {
            if (pendingFilterName != null && f.a(context, pendingFilterName)) {
                pendingFilterName = null;
                findBackgroundView();
                applyIcon.setColorFilter(-1);
                // The old row is reset before currentIndex becomes 0.
                filterAdapter.getItem(currentIndex).getFilterType().setAlpha(1.0f);
                editParams = new FilterType();
                currentIndex = 0;
                selectedItem = 0;

                // The first tab is reselected only when another tab was active.
                if (tabMode != 0) {
                    tabMode = 0;

                    TabLayout tabLayout = topPanel.findViewById(R.id.u4);
                    tabLayout.getTabAt(tabMode).select();
                }

                filterAdapter.setSelectedIndex(currentIndex);
                filterLayoutManager.scrollToPositionWithOffset(currentIndex, listPadding);
                syncSeekBarValue();
                refreshFirstItemState();
                scrollToSelectedItem();
                showFilterTip("No Filter");
                // Sends the new, empty FilterType to the presenter.
                onColorChanged();
            } else {
                f.c(activity, ImageCustomStickerFilterFragment.class);
            }
        }
    }

    @Override
    public void onRefreshEnd() {
        ViewUtils.setVisibleOrGone(mEditLayoutView, true);
    }

    /**
     * Does work only when the selected sticker item has changed. A pending locked filter for which
     * f.a holds is dropped, and presenter.applyFilterToItem receives the previous item before the
     * new item is stored and its preview loaded.
     */
    public void updateDisplaySize() {
        ShapeItem item = ItemUtils.getSelectedCustomStickerItem();
        if (currentGraphicsItem != item) {
            if (pendingFilterName != null && f.a(context, pendingFilterName)) {
                findBackgroundView();
                pendingFilterName = null;
                presenter.applyFilterToItem(currentGraphicsItem);
            }
            currentGraphicsItem = ItemUtils.getSelectedCustomStickerItem();
            if (presenter != null) {
                presenter.loadFilterPreview();
            }
            updateApplyIcon();
        }
    }

    /**
     * Unlocked rows, and locked rows where f.a on the product id is false or f.g is true, clear
     * the lock, the banners and the grey tint. Other rows turn the icon grey, show the store panel
     * with the item's file count and store the item's key in pendingFilterName.
     */
    private void updateApplyButton(FilterItem item) {
        if (!item.isLocked()) {
            proLocked = false;
            findBackgroundView();
            applyIcon.setColorFilter(-1);
            pendingFilterName = null;
        } else if (!f.a(context, item.getStoreItem().productId)
                || f.g(context)) {
            proLocked = false;
            findBackgroundView();
            applyIcon.setColorFilter(-1);
            pendingFilterName = null;
        } else {
            applyIcon.setColorFilter(0xFF989898);
            proLocked = true;
            showStoreItemPanel(item.getStoreItem(), getString(R.string.ew, item.getStoreItem().fileCount));
            pendingFilterName = item.getKey();
        }
    }

    /**
     * Leaves 180 dp off the bottom of the given size. If dpToPx returns 540 for 180 dp, a 1080 x
     * 1920 size gives Rect(0, 0, 1080, 1380).
     */
    @Override
    protected Rect createDisplayRect(final int width, final int height) {
        int bottom = height - DensityUtils.dpToPx(context, 180f);
        return new Rect(0, 0, width, bottom);
    }

    /**
     * The first call builds the adapter from loadFilters, and returns early on a null or empty
     * list. It copies the current alpha into that row, handles auto-select or the one-time scroll
     * to new store filters, sets the apply state and attaches the click handler. Later calls only
     * swap in the new default image, path prefix and cache and redraw at the same selection.
     */
    @Override
    public void showThumbnails(
            BitmapCache2 cache,
            String path,
            int position,
            FilterType type,
            Bitmap defaultImage) {
        // Both branches use these values, and they index the list, so position must lie within it.
        currentIndex = position;
        editParams = type;
        if (filterAdapter == null) {
            Logger.debug("ImageFilterFragment", "onCreateFilterThumbnailAdapter mAdapter = null");
            List<FilterItem> list = loadFilters();
            if (list == null || list.size() == 0) {
                return;
            }
            filterAdapter = new FilterAdapter(context, list, defaultImage, cache, path);
            filterAdapter.getItems()
                    .get(currentIndex)
                    .getFilterType()
                    .setAlpha(editParams.getAlpha());

            filterList.setAdapter(filterAdapter);

            // An auto-select key takes priority over the new-filters scroll, and both paths clear
            // the scroll flag so the scroll happens at most once.
            if (!TextUtils.isEmpty(autoShowName)) {
                selectFilterByKey(autoShowName);
                autoShowName = null;
                if (getArguments() != null) {
                    getArguments().remove("STORE_AUTOSHOW_NAME");
                }
                AppPreferences.setScrollToNewFilters(context, false);
            } else if (AppPreferences.shouldScrollToNewFilters(context)
                    && !CloudStoreManager.getInstance().getFilterItems().isEmpty()) {
                // Posted so the scroll runs on a later pass of the UI thread, after setAdapter has
                // taken effect.
                filterList.post(() -> filterList.smoothScrollToPosition(23));
                AppPreferences.setScrollToNewFilters(context,false);
            }

            // Reads currentIndex after any auto-select, which may already have moved it.
            updateApplyButton(filterAdapter.getItems().get(currentIndex));

            RecyclerClickTarget.attach(filterList)
                    .setOnItemClickListener((recyclerView1, viewHolder, adapterPosition, v1) -> {

                        // -1 is RecyclerView's NO_POSITION, used for a holder that is not bound to
                        // a row.
                        if (adapterPosition == -1) {
                            return;
                        }

                        // The last item opens the filter store
                        if (adapterPosition == filterAdapter.getItemCount() - 1) {
                            StoreFilterFragment fragment = new StoreFilterFragment();
                            LogBuilder.addFragment(StoreFilterFragment.class,
                                    LogBuilder.beginTransaction(this,
                                            R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                                    R.id.jx, fragment, null);
                            return;
                        }

                        // A tap on the current row calls updateAdjustPanel, except on row 0 while
                        // the adapter's header is hidden.
                        if (adapterPosition == currentIndex) {
                            if (adapterPosition != 0 || filterAdapter.isHeaderVisible()) {
                                updateAdjustPanel();
                            }
                            return;
                        }

                        // The selection moves before the download checks, so onSuccess can later
                        // match the downloaded row against it.
                        filterAdapter.setSelectedIndex(adapterPosition);
                        try {
                            // Centres the tapped row. The child index is the adapter position
                            // minus the first visible position, and the scroll equals the child's
                            // centre minus half the list width. For example, left 300 and right
                            // 500 in a 1080-wide list give 400 - 540 = -140. A child outside the
                            // visible range throws, and only the scroll is skipped.
                            int startPosition = filterLayoutManager.findFirstVisibleItemPosition();
                            View view = filterList.getChildAt(adapterPosition - startPosition);
                            int validLeft = view.getRight() + view.getLeft();
                            int centerScreen = (filterList.getRight() - filterList.getLeft()) / 2;
                            filterList.smoothScrollBy((validLeft / 2) - centerScreen, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        FilterItem item = filterAdapter.getItem(adapterPosition);

                        // The previous item's thumbnail returns to full selectedItem before any
                        // download check. A tap that only starts a download still resets it, while
                        // currentIndex stays unchanged.
                        filterAdapter.getItem(currentIndex).getFilterType().setAlpha(1.0f);

                        updateApplyButton(item);

                        // "SK-" items other than "SK-2" need the file at getSketchPath. Other store
                        // items need the file at getLookupPath. When it is missing, only a
                        // download starts, and onSuccess applies the item later if its position
                        // equals getSelectedIndex().
                        if (item.getName().startsWith("SK-")
                                && !item.getName().equals("SK-2")
                                && !MediaPathUtils.fileExists(item.getFilterType().getSketchPath())) {
                            Logger.debug("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }
                        if (!item.getName().startsWith("SK-")
                                && item.getStoreItem() != null
                                && !MediaPathUtils.fileExists(item.getFilterType().getLookupPath())) {
                            Logger.debug("ImageFilterFragment", "onClickAdapter begin download");
                            CloudStoreManager.getInstance().downloadItemPart(item.getStoreItem(), item.getIndex());
                            return;
                        }

                        try {
                            // A clone is used so selectedItem edits do not alter the adapter's own
                            // item.
                            editParams = (FilterType) item.getFilterType().clone();
                            currentIndex = adapterPosition;
                            selectedItem = 0;
                            syncSeekBarValue();
                            showFilterTip(item.getName());
                            onColorChanged();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    });
            filterAdapter.setSelectedIndex(currentIndex);
            refreshFirstItemState();

            filterLayoutManager.scrollToPositionWithOffset(currentIndex, listPadding);
            return;
        }
        // Earlier thumbnail work is cancelled before the new image, path and cache are set.
        filterAdapter.cancelPendingTasks();
        filterAdapter.setDefaultBitmap(defaultImage);
        filterAdapter.setPathPrefix(path);
        filterAdapter.setBitmapCache(cache);
        filterAdapter.getItems().get(currentIndex).getFilterType().setAlpha(editParams.getAlpha());
        filterAdapter.setSelectedIndex(currentIndex);
        filterAdapter.notifyDataSetChanged();
        filterLayoutManager.scrollToPositionWithOffset(currentIndex, listPadding);
        refreshFirstItemState();
        scrollToSelectedItem();
    }
}
