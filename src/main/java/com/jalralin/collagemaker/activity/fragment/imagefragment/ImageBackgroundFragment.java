/*
 * Drives a collage background editor with three modes chosen by the BG_MODE argument: solid colour
 * (1), blur of the collage's own photos (2) and patterns (8, 16, 32). onViewCreated reads the
 * arguments, decides whether the chosen background is locked, builds the adapter for that mode and
 * starts a reveal animation centred at CENTRE_X/CENTRE_Y. User actions go to the presenter: the
 * seek bar sets the blur level, apply commits through doBackgroundChangeTask and cancel reverts
 * through doBackgroundRestoreTask, each followed by the animated removal in findBackgroundView. In
 * blur mode the thumbnail strip is rebuilt from the grid image items when one changes or moves,
 * and a gallery pick under request code 5 loads a custom background image.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter2;
import com.jalralin.collagemaker.appdata.AppConfig;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.BackgroundApplier;
import unnamed.BackgroundChangedEvent;
import unnamed.ImageBackgroundPresenter;
import unnamed.BackgroundView;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.StoreItem;
import unnamed.ViewUtils;
import org.greenrobot.eventbus.EventBus;

public class ImageBackgroundFragment
        extends BaseAttachFragment<BackgroundView, ImageBackgroundPresenter>
        implements BackgroundView, View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    SeekBar mBlurLeverSeekBar;
    RecyclerView mThumbnailRv;
    LinearLayout filterSelected;
    RelativeLayout colorBarView;
    RecyclerView mColorSelectorRv;
    TextView mTvTitle;
    View mMenuContainer;

    ColorAdapter colorAdapter;
    PatternAdapter patternAdapter;
    ThumbnailAdapter2 thumbnailAdapter;

    private SpacingItemDecoration2 spaceDecoration;
    private LinearLayoutManager colorLayoutManager;
    private boolean isSelected;
    /**
     * Mode code from the BG_MODE argument: 1 colour, 2 blur, 8/16/32 pattern; it stays 2 when no
     * arguments are given.
     */
    int bgMode;
    /**
     * Background id from BG_ID, defaulting to "A1" when arguments exist but lack it; it is also
     * the preference key that clears the lock in onSharedPreferenceChanged.
     */
    String bgId;
    private String bgLetter;
    private String bgTitle;
    /**
     * True when opened with FROM_LAYOUT; it hides the menu container, shows the bottom panel and
     * makes applySelection skip the restore task.
     */
    private boolean fromLayout;
    private int centreX;
    private int centreY;
    /**
     * Set in onViewCreated when a store item exists for bgId and passes the store check; while it
     * is true, a changed selection makes apply show the unlock view instead of committing.
     */
    private boolean isLocked;
    private StoreItem pendingItem;
    StoreItem storeItem;
    /**
     * Kept across recreation under the "mChanged" key, written in onSaveInstanceState and read
     * back in onViewStateRestored.
     */
    boolean changed;
    Uri imageUri;
    /**
     * Filtered bitmaps of the grid image items in grid order, cleared and refilled by
     * computeSelectedIndex and shared with the thumbnail adapter.
     */
    ArrayList<Bitmap> thumbnails;
    List<GridImageItem> graphicItems;
    /**
     * Adapter position of the highlighted thumbnail; -1 until initThumbnails computes it.
     */
    private int selectedIndex;

    public ImageBackgroundFragment() {
        isSelected = false;
        bgMode = 2;
        fromLayout = false;
        thumbnails = new ArrayList<>();
        selectedIndex = -1;
    }

    public void findBackgroundView() {
        // Plays the removal animation toward the same centre point the reveal animation in
        // onViewCreated started from.
        BackgroundApplier.removeWithAnimation(activity, this, centreX, centreY);
    }

    public boolean isNotBlurMode() {
        return bgMode != 2;
    }

    public void applySelection() {
        if (!fromLayout) {
            // Opened from the layout screen, the fragment closes without restoring the previous
            // background, so what the user picked stays in place.
            presenter.doBackgroundRestoreTask(isSelected);
        }
        findBackgroundView();
    }

    @Override
    public Rect getDisplayRect() {
        return mMaxDisplaySize;
    }

    /**
     * Load custom bitmap and set it as background
     *
     * @param u uri to image file
     */
    void loadCustomImage(final Uri u) {
        Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        showLoading();
        new BackgroundPhotoLoader(this, u).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        // 5 is the request code pickFromGallery uses, so results from other requests are ignored.
        if (requestCode == 5 && paramIntent != null) {
            Uri u = paramIntent.getData();
            if (u != null) {

                boolean needResolve = false;
                try {
                    // If granting read permission on the returned uri throws, the uri is passed
                    // through MediaPathUtils.resolveGooglePhotoUri before it is stored and loaded;
                    // otherwise it is used as returned.
                    getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    needResolve = true;
                }
                if (needResolve) {
                    u = MediaPathUtils.resolveGooglePhotoUri(u);
                    // The uri is stored on the container before loading starts, and both branches
                    // run the same two calls.
                    mGridContainerItem.setBackgroundUri(u);
                    loadCustomImage(u);
                } else {
                    mGridContainerItem.setBackgroundUri(u);
                    loadCustomImage(u);
                }
            } else {
                CommonUtils.showToastForDuration(getResources().getString(R.string.ia), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Apply commits through the presenter unless the background is locked and the
            // selection has changed; in that case nothing is committed and the fragment stays
            // open.
            case R.id.d5: // apply
                if (isLocked && changed) { // locked item was changed: show the unlock dialog
                    showUnlockView(pendingItem, getString(R.string.bi, pendingItem.fileCount));
                } else {
                    presenter.doBackgroundChangeTask(isSelected);
                    findBackgroundView();
                }
                break;
            case R.id.rd: // album
                pickFromGallery();
                break;
            case R.id.dd: // cancel
                // Cancel always restores, even when opened from the layout screen, unlike
                // applySelection, which skips the restore when fromLayout is true.
                presenter.doBackgroundRestoreTask(isSelected);
                findBackgroundView();
                break;
        }
    }

    final void pickFromGallery() {
        if (!f.i()) { // sd card is not mounted
            CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }
        // Stops without a message when the save directory check fails; any message comes from
        // CommonUtils itself.
        if (!CommonUtils.canWriteSaveDir(activity)) {
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }
        EventLogger.log("ImageBackgroundFragment:selectFromGallery");
        Intent imageIntent = new Intent(Intent.ACTION_PICK);
        imageIntent.setType("image/*");
        // ACTION_PICK is tried first; if no activity handles it, ACTION_GET_CONTENT is tried, and
        // when neither resolves, nothing is launched and the user sees no feedback.
        if (imageIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(imageIntent, 5);
        } else {
            EventLogger.log("BlurBackgroundFragment:selectFromGallery");
            imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imageIntent.setType("image/*");
            if (imageIntent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(imageIntent, 5);
            }
        }
    }

    @Override
    protected String getFragmentTag() {
        return "ImageBackgroundFragment";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideUnlockView();
        // Clear the selection if an image item is still selected, unless cleanup is skipped
        if (!AppConfig.skipCleanup) {
            GraphicsItem selectedItem = ItemUtils.getCollageSelectedImage();
            if (selectedItem != null && selectedItem instanceof ImageItem) {
                ItemUtils.clearSelection();
            }
        }
        // skipCleanup is honoured for one teardown only and is reset here, so the next destroyed
        // view clears the selection again unless the flag is set anew.
        AppConfig.skipCleanup = false;
        invalidateItems();
        // Other components learn through this event that the background editor closed, after the
        // items have been invalidated.
        EventBus.getDefault().post(new BackgroundChangedEvent(1));
        f.b(this);
    }

    /**
     * Clears the old selection first so the given item is the only selected one when it becomes
     * the container's background source, then redraws.
     */
    void applyGraphicItem(GridImageItem item) {
        // Clear the current selection
        ItemUtils.clearSelection();
        item.selected = true;
        mGridContainerItem.addBackgroundItem(item);
        invalidateItems();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; progress set from code, such as the restore in
        // onViewCreated or setBlurLevel below, does not reapply or store the level.
        if (fromUser) {
            setBlurLevel(progress);
            AppPreferences.setBlurLevel(context, progress);
            Logger.debug("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    /**
     * Returns early once the fragment is detached from its activity. A level of -1 still reaches
     * the presenter, but the seek bar is left unchanged because it has no -1 position.
     */
    private void setBlurLevel(int level) {
        if (getActivity() == null) {
            return;
        }
        presenter.applyBlurLevel(level);
        if (level != -1) {
            mBlurLeverSeekBar.setProgress(level);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bw;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mChanged", changed);
        }
    }

    @Override
    protected boolean shouldUpdateLayout() {
        return false;
    }

    @Override
    protected boolean isDisplaySizeEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShowExtraView() {
        return false;
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        return false;
    }

    @Override
    protected boolean shouldShowBottomPanel() {
        return fromLayout;
    }

    @Override
    protected boolean shouldShowSecondaryView() {
        return false;
    }

    @Override
    protected float getDisplayScale() {
        return ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
    }

    @Override
    protected ImageBackgroundPresenter createPresenter() {
        return new ImageBackgroundPresenter();
    }

    @Override
    protected Rect createDisplayRect(int containerWidth, int containerHeight) {
        // Keeps 180 dp free at the bottom for the controls: if that comes to 540 px, a 1080x1920
        // container gives Rect(0, 0, 1080, 1380).
        int bottomPaddingPx = DensityUtils.dpToPx(context, 180);
        return new Rect(0, 0, containerWidth, containerHeight - bottomPaddingPx);
    }

    /**
     * Fits the template's aspect ratio inside the max display rect with a 30 dp margin and hands
     * the trimmed rect and the ratio to the presenter.
     */
    final void updateCenterRect() {
        int paddingPx = DensityUtils.dpToPx(context, 30);
        float scale = ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
        Rect trimmedRect = ViewUtils.getTrimmedRatioRect(mMaxDisplaySize, scale, paddingPx);
        presenter.applyRectWithRatio(trimmedRect, scale);
    }

    private void showColorBar() {
        ViewUtils.setVisibleOrGone(colorBarView, true);
        ViewUtils.setVisibleOrGone(filterSelected, false);
    }

    @Override
    public void onThumbnailUpdated(Uri uri, boolean is1X) {
        Logger.debug("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        if (null != uri && MediaPathUtils.fileExists(uri.getPath())) {
            ViewUtils.setVisibleOrGone(colorBarView, false);
            ViewUtils.setVisibleOrGone(filterSelected, true);
        } else {
            showColorBar();
        }
    }

    public void onItemUpdated(GraphicsItem item) {
        // Grid item changes only matter to the blur thumbnails, so they are ignored in colour and
        // pattern modes and before the presenter exists.
        if (null == presenter || bgMode != 2) {
            return;
        }
        presenter.applyItem(item);
        selectedIndex = computeSelectedIndex();
        if (thumbnailAdapter != null) {
            thumbnailAdapter.updateData(thumbnails, selectedIndex, imageUri);
        }
    }

    public void onItemMoved(GraphicsItem item1, GraphicsItem item2) {
        if (null == presenter || bgMode != 2) {
            return;
        }
        // Indices come from the moved grid items, so both must be GridImageItem and within the
        // current thumbnails list.
        Collections.swap(thumbnails, ((GridImageItem) item1).getIndex(), ((GridImageItem) item2).getIndex());
        selectedIndex = computeSelectedIndex();
        if (thumbnailAdapter != null) {
            thumbnailAdapter.updateData(thumbnails, selectedIndex, imageUri);
        }
    }

    /**
     * Rebuilds thumbnails from the grid image items, loading the list on first use, and returns
     * the adapter position of the item the background uses as its source. The offset is 1 with no
     * custom image and 2 with one: a match at grid index 0 gives 1, or 2 when imageUri is set.
     * With no match it returns 0, and the last match wins.
     */
    private int computeSelectedIndex() {
        if (null == graphicItems) {
            graphicItems = ItemUtils.getGridImageItems();
        }
        // Update thumbnail data
        thumbnails.clear();
        int gridItemSelected = 0;
        for (int i = 0; i < graphicItems.size(); i++) {
            thumbnails.add(graphicItems.get(i).getFilteredBitmap());
            // The background item must already exist, because its source item is read on every
            // pass.
            if (graphicItems.get(i).equals(mGridContainerItem.getBackgroundItem().getSourceItem())) {
                gridItemSelected = (imageUri == null) ? i + 1 : i + 2;
            }
        }
        return gridItemSelected;
    }

    private void initThumbnails() {
        // While the grid is still loading, this fragment is closed and returns before any
        // RecyclerView setup.
        if (PhotoGridManager.getInstance(context).isLoading()) {
            popFragment(ImageBackgroundFragment.class);
            return;
        }

        // A non-null background uri means a custom gallery image is in use; it takes part in the
        // position offset and the adapter.
        imageUri = mGridContainerItem.getBackgroundUri();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // The spacing here is 15 dp, unlike the 10 dp used for the colour list.
        int padding_10 = DensityUtils.dpToPx(context, 15);
        SpacingItemDecoration2 itemDecoration = new SpacingItemDecoration2(padding_10, padding_10, padding_10);
        mThumbnailRv.setLayoutManager(layoutManager);
        mThumbnailRv.addItemDecoration(itemDecoration);

        graphicItems = ItemUtils.getGridImageItems();

        // Compute selected item index
        selectedIndex = computeSelectedIndex();
        // A custom background image takes the highlight at position 1, overriding whatever grid
        // item computeSelectedIndex matched.
        if (imageUri != null) {
            selectedIndex = 1;
        }
        try {
            thumbnailAdapter = new ThumbnailAdapter2(getContext(), thumbnails, imageUri, selectedIndex);
            mThumbnailRv.setAdapter(thumbnailAdapter);
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        }
        new ImageBackgroundItemClick(this, mThumbnailRv);
    }

    private void showBlurMode() {
        mTvTitle.setText(R.string.n8);
        ViewUtils.capitalizeFirst(mTvTitle, context);

        // The container is switched to blur mode before initThumbnails, so the thumbnails and the
        // selection reflect blur rendering.
        mGridContainerItem.getBackgroundItem().setBackgroundMode(2, ItemUtils.isCollageSingleItem());
        initThumbnails();
        ViewUtils.setVisibleOrGone(colorBarView, false);
        ViewUtils.setVisibleOrGone(filterSelected, true);
        GridContainerItem gridContainerItem = ItemUtils.getCollageItem();
        Uri uri = null;
        // getCollageItem is already typed as GridContainerItem, so this check only guards against
        // null.
        if (gridContainerItem instanceof GridContainerItem) {
            uri = gridContainerItem.getBackgroundUri();
            // A stored custom uri is ignored when the container reports that not all of its items
            // are valid.
            if (!gridContainerItem.isAllItemsValid()) {
                uri = null;
            }
        }
        if (uri != null) {
            imageUri = uri;
            if (thumbnailAdapter != null) {
                // Position 1 is the slot for a custom image, the same one initThumbnails selects.
                thumbnailAdapter.updateData(thumbnails, 1, imageUri);
            }
            onThumbnailUpdated(imageUri, true);
        }
        Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("ImageBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        Logger.debug("ImageBackgroundFragment", "isGridContainerItemValid=" + ItemUtils.isCollageAllItemsValid());
        Analytics.logEvent(context, "BG编辑页显示");
        // Blur levels run from 0 to 4, and the bar starts at the level stored on the background
        // item.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(mGridContainerItem.getBackgroundItem().getBlurLevel());
        colorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        int padding_10 = DensityUtils.dpToPx(context, 10);
        spaceDecoration = new SpacingItemDecoration2(padding_10, padding_10, padding_10);
        mColorSelectorRv.setLayoutManager(colorLayoutManager);
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        // Arguments must be read before the lock check and the selection check below, since both
        // depend on bgId; without arguments bgId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bgMode = bundle.getInt("BG_MODE", 2);
            bgId = bundle.getString("BG_ID", "A1");
            bgLetter = bundle.getString("BG_LETTER");
            bgTitle = bundle.getString("BG_TITLE");
            fromLayout = bundle.getBoolean("FROM_LAYOUT", false);
            centreX = bundle.getInt("CENTRE_X");
            centreY = bundle.getInt("CENTRE_Y");
        }
        ViewUtils.setVisibleOrGone(mMenuContainer, !fromLayout);
        if (!f.g(context)) {
            pendingItem = CloudStoreManager.getInstance().findBgItem(bgId);
            if (pendingItem != null && f.a(context, pendingItem.productId)) {
                isLocked = true;
            }
        }

        // With grid items present, the selection state comes from the presenter; with none, bgId
        // is made the background item outright and treated as selected.
        if (ItemUtils.getGridItemCount() > 0) {
            isSelected = presenter.hasBackgroundItem(bgId);
        } else {
            presenter.setBackgroundItem(bgId);
            isSelected = true;
        }
        new ImageBackgroundClick(this, mColorSelectorRv);
        switch (bgMode) {
            case 1:
                colorAdapter = new ColorAdapter(context, true);
                spaceDecoration.setUseEdgeSpacing(true);
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTvTitle.setText(R.string.ci);
                ViewUtils.capitalizeFirst(mTvTitle, context);
                showColorBar();
                if (colorAdapter != null) {
                    // The current colour is preselected and scrolled to only if the container
                    // already uses a colour background; otherwise no colour is highlighted.
                    if (mGridContainerItem.getBackgroundItem().getBackgroundMode() == 1) {
                        colorAdapter.selectColor(mGridContainerItem.getBackgroundItem().getBgColor());
                        LogBuilder.scrollToPosition(context, 2,
                                colorLayoutManager, colorAdapter.getSelectedPosition());
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }
                Logger.debug("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 2:
                showBlurMode();
                break;
            case 8:
            case 16:
            case 32:
                Logger.debug("TesterLog-Collage", "点击切换到背景图案界面");
                mColorSelectorRv.addItemDecoration(spaceDecoration);
                Uri uri = null;
                GridContainerItem gridContainerItem = ItemUtils.getCollageItem();
                // The original background uri goes to the pattern adapter only when the
                // container's background item is in tile or fit mode.
                boolean cs = gridContainerItem instanceof GridContainerItem
                        && ((gridContainerItem.getBackgroundItem().isTileMode())
                        || (gridContainerItem.getBackgroundItem().isFitMode()));
                if (cs) {
                    uri = gridContainerItem.getBackgroundItem().getPatternUri();
                }
                mTvTitle.setText(bgTitle);
                ViewUtils.capitalizeFirst(mTvTitle, context);
                patternAdapter = new PatternAdapter(context, bgId, uri, bgLetter);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBar();
                break;
            default:
                break;
        }
        int padding = DensityUtils.getNavBarHeight(context);
        BackgroundApplier.startRevealAnimation(view, centreX, centreY, padding);
        // Registered only after the mode UI is built, so a preference change cannot reach a
        // fragment that is half set up.
        f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            changed = savedInstanceState.getBoolean("mChanged");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
        // A preference written under this background's own id, or a SubscribePro change that
        // passes the f.g check, drops the lock and hides the unlock view.
        if (TextUtils.equals(key, bgId)) {
            isLocked = false;
            hideUnlockView();
        } else if (TextUtils.equals(key, "SubscribePro")) {
            if (f.g(context)) {
                isLocked = false;
                hideUnlockView();
            }
        }
    }
}
