/*
 * Runs the background-editing panel of the batch editor, building one of three layouts from a mode
 * passed in the fragment arguments: 2 shows a blur-level seek bar and a custom-image slot, 1 a
 * color list, and 8, 16 or 32 a pattern list. onViewCreated reads the arguments and decides
 * whether the chosen pack is locked before calling the superclass, builds the UI for the mode,
 * then plays an opening reveal from the given centre point. Blur changes go to the presenter and a
 * stored preference. Custom image picks and deletes act on the shared grid items from GlItemUtils.
 * Closing goes through applyBackground, which may first be stopped by checkLocked, and
 * onDestroyView posts a BackgroundChangedEvent.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.baseutils.utils.thumbnail.ThumbnailDecoder;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.glitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemsManager;
import com.jalralin.collagemaker.store.CloudStoreManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.EventLogger;
import unnamed.CommonUtils;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.LanguageUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundApplier;
import org.greenrobot.eventbus.EventBus;
import unnamed.MediaPathUtils;
import unnamed.BatchBackgroundPresenter;
import unnamed.RotateView;
import unnamed.Logger;

/**
 * Serves as its own view interface for the presenter and as the listener for clicks, seek bar
 * moves and shared preference changes.
 */
public class BatchBackgroundFragment extends BatchToolsFragment<RotateView, BatchBackgroundPresenter>
        implements RotateView, View.OnClickListener, SeekBar.OnSeekBarChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {

    // View Views
    RecyclerView mColorSelectorRv;
    /**
     * These view fields are filled by BatchBackgroundFragment_ViewBinding. Every one except
     * selectCustomBgImage and imageDelete is looked up as optional, so it stays null when the
     * layout lacks the view.
     */
    ImageView mPreviewImage;
    SeekBar mBlurLeverSeekBar;
    RelativeLayout filterSelected;
    RelativeLayout colorBarView;
    ImageView imageDelete;
    ImageView selectCustomBgImage;
    TextView mTextCustom;
    TextView mTvTitle;

    /**
     * 0 means no custom image is shown and 1 means one is; refreshCustomBgUi picks the placeholder
     * or the preview from it.
     */
    private int customBgState = 0;

    private boolean applying = false;
    ColorAdapter colorAdapter;
    PatternAdapter patternAdapter;
    private LinearLayoutManager layoutManager;
    private SpacingItemDecoration2 itemDecoration;
    private String title;
    /**
     * Origin of the opening and closing reveal animations, read from CENTRE_X and CENTRE_Y; it is
     * 0 when there are no arguments.
     */
    private int centreX, centreY;
    /**
     * Pack id, "A1" by default; it is given to the presenter and the pattern adapter, and a
     * preference key equal to it unlocks the panel.
     */
    String bgId;
    private String bgLetter;
    /**
     * Chooses the layout built in onViewCreated: 2 blur (the default), 1 color, 8, 16 or 32
     * pattern; any other value builds no list.
     */
    int bgMode = 2;
    private View lockView;
    StoreItem selectedItem;
    /**
     * With locked, makes checkLocked refuse to apply; it survives recreation through the
     * "mChanged" entry in the saved state.
     */
    boolean changed;
    /**
     * Set only in onViewCreated, when the pack item is found and its product check passes;
     * onSharedPreferenceChanged clears it.
     */
    private boolean locked;
    private StoreItem bgItem;

    @Override
    protected BatchBackgroundPresenter createPresenter() {
        return new BatchBackgroundPresenter(bgId);
    }

    @Override
    protected String getFragmentTag() {
        return "BatchBackgroundFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Analytics.logEvent(context, "BG编辑页显示");
        // Arguments are read before super.onViewCreated, so bgId, bgMode and the centre point are
        // already set when the superclass runs.
        if (getArguments() != null) {
            bgMode = getArguments().getInt("BG_MODE", 2);
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
            title = getArguments().getString("BG_TITLE");
            bgId = getArguments().getString("BG_ID", "A1");
            bgLetter = getArguments().getString("BG_LETTER");
        }
        // The pack item is only looked up when this check fails, and locked becomes true only if
        // the item exists and the second check on its product id passes.
        if (!com.bumptech.glide.load.f.g(context)) {
            bgItem = CloudStoreManager.getInstance().findBgItem(bgId);
            if (bgItem != null && com.bumptech.glide.load.f.a(context, bgItem.productId)) {
                locked = true;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        Logger.debug("BatchBackgroundFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        view.setClickable(true);
        // lockView is looked up in the activity, not in this fragment's view, so it outlives the
        // panel; checkLocked hides it and onDestroyView shows it again.
        lockView = activity.findViewById(R.id.vs);
        mTextCustom.setTypeface(ViewUtils.getAvenirHeavyTypeface(getContext()));
        if (LanguageUtils.getLanguageName(getContext()).equalsIgnoreCase("Dansk")) {
            mTextCustom.setTextSize(8);
        }

        // The seek bar spans 0 to 4 and starts at the stored GlimageBgBlurLevel, 2 by default; in
        // mode 2, setupBlurMode then overwrites this value.
        mBlurLeverSeekBar.setMax(4);
        mBlurLeverSeekBar.setProgress(AppPreferences.getPreferences(getContext()).getInt("GlimageBgBlurLevel", 2));

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // 10 dp is converted to pixels once and used for all three spacing values of the list
        // decoration.
        int spacing = DensityUtils.dpToPx(context, 10);
        itemDecoration = new SpacingItemDecoration2(spacing, spacing, spacing);

        mColorSelectorRv.setLayoutManager(layoutManager);
        // Setup listener
        mBlurLeverSeekBar.setOnSeekBarChangeListener(this);
        new BackgroundItemClickListener(this, mColorSelectorRv);

        switch (bgMode) {
            case 2:
                setupBlurMode();
                break;
            case 1:
                colorAdapter = new ColorAdapter(context, true);
                // Edge spacing is turned on only in color mode; the pattern branch adds the same
                // decoration without enabling it.
                itemDecoration.setUseEdgeSpacing(true);
                mColorSelectorRv.addItemDecoration(itemDecoration);
                mColorSelectorRv.setAdapter(colorAdapter);
                mTvTitle.setText(R.string.ci);
                ViewUtils.capitalizeFirst(mTvTitle, context);
                showColorBarUi();

                if (colorAdapter != null) {
                    BackgroundItem backgroundItem = GlItemUtils.getGridItem(0);
                    // The first grid item's mode picks the selection. Mode 1 means a color
                    // background is in use, so the index from getFirstItemIndex is selected and
                    // scrolled to. Any other mode, or 4 when there is no item, clears the
                    // selection with -1.
                    int selectedPosition = backgroundItem != null ? backgroundItem.getMode() : 4;
                    if (selectedPosition == 1) {
                        selectedPosition = GlItemUtils.getFirstItemIndex();
                        colorAdapter.selectColor(selectedPosition);
                        LogBuilder.scrollToPosition(context, 2, layoutManager, colorAdapter.getSelectedPosition());
                    } else {
                        colorAdapter.setSelectedPosition(-1);
                    }
                }
                Logger.debug("TesterLog-Blur BG", "点击切换到颜色背景");
                break;
            case 8:
            case 16:
            case 32:
                Logger.debug("TesterLog-Collage", "点击切换到背景图案界面");
                mColorSelectorRv.addItemDecoration(itemDecoration);

                Uri patternItem = null;
                // A pattern Uri is built only when the first item is movable. It starts as the
                // bundled basic pattern and is replaced by the stored GlBGPatternUri when that
                // string is not empty; otherwise the adapter receives null.
                if (GlItemUtils.isFirstItemMovable()) {
                    Context context = getContext();
                    String patternItemUri = AppPreferences.getPreferences(context)
                            .getString("GlBGPatternUri", "");
                    patternItem = DensityUtils.getResourceUri(context, R.drawable.pattern_basic_001);
                    if (!TextUtils.isEmpty(patternItemUri)) {
                        patternItem = Uri.parse(patternItemUri);
                    }
                }

                mTvTitle.setText(title);
                ViewUtils.capitalizeFirst(mTvTitle, context);
                patternAdapter = new PatternAdapter(context, bgId, patternItem, bgLetter);
                mColorSelectorRv.setAdapter(patternAdapter);
                showColorBarUi();
                break;
        }

        // The opening reveal runs for 300 ms from the centre point given in the arguments.
        BackgroundApplier.animateView(view, centreX, centreY, 300L);

        com.bumptech.glide.load.f.a((SharedPreferences.OnSharedPreferenceChangeListener) this);
    }

    /**
     * Seek bar progress is taken from the first grid item's align mode, or 0 without an item,
     * replacing the preference value set earlier. If that item already has an image Uri, a
     * PhotoSelectThread is started for it. refreshCustomBgUi then runs at once with the current
     * customBgState, which is still 0 on a fresh view, so the placeholder shows first.
     */
    private void setupBlurMode() {
        mTvTitle.setText(R.string.n8);
        ViewUtils.capitalizeFirst(mTvTitle, context);
        BackgroundItem firstItem = GlItemUtils.getGridItem(0);
        mBlurLeverSeekBar.setProgress(firstItem != null ? firstItem.getAlignMode() : 0);

        BackgroundItem backgroundItem = GlItemUtils.getGridItem(0);
        Uri bgItem = backgroundItem != null ? backgroundItem.getImageUri() : null;
        if (bgItem != null) {
            Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
            PhotoSelectThread photoSelectThread = new PhotoSelectThread(this, bgItem);
            photoSelectThread.start();
        }
        refreshCustomBgUi();
        Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
    }

    private void showCustomPlaceholder() {
        selectCustomBgImage.setVisibility(View.VISIBLE);
        mPreviewImage.setVisibility(View.GONE);
        imageDelete.setVisibility(View.GONE);
        mTextCustom.setText(R.string.dh);
    }

    /**
     * Hides the color bar and shows the custom-image panel, then shows either the placeholder or
     * the preview with its delete button, as customBgState says.
     */
    private void refreshCustomBgUi() {
        ViewUtils.setVisibleOrGone(colorBarView, false);
        ViewUtils.setVisibleOrGone(filterSelected, true);
        if (customBgState == 0) {
            showCustomPlaceholder();
        } else {
            selectCustomBgImage.setVisibility(View.GONE);
            mPreviewImage.setVisibility(View.VISIBLE);
            imageDelete.setVisibility(View.VISIBLE);
            mTextCustom.setText(R.string.dk);
        }
    }

    /**
     * The reverse of refreshCustomBgUi: the color or pattern bar is shown and the custom-image
     * panel is hidden.
     */
    private void showColorBarUi() {
        ViewUtils.setVisibleOrGone(colorBarView, true);
        ViewUtils.setVisibleOrGone(filterSelected, false);
    }

    /**
     * Returns false only when the pack is locked and something has changed. In that case it shows
     * the unlock view, with a message formatted with the pack's fileCount, and makes lockView
     * INVISIBLE. Callers apply only when it returns true.
     */
    public boolean checkLocked() {
        if (locked && changed) {
            showUnlockView(bgItem, getString(R.string.bi, bgItem.fileCount));
            ViewUtils.setVisibilityIfChanged(lockView, View.INVISIBLE);
            return false;
        }
        return true;
    }

    public void applyBackground() {
        // applying is private and is only ever set to true. So for a given fragment instance,
        // the closing reveal runs at most once, and later clicks do nothing.
        if (applying) {
            return;
        }
        applying = true;
        // The closing reveal runs toward the same centre point over 300 ms.
        BackgroundApplier.animateAndStart(activity, BatchBackgroundFragment.class, centreX, centreY, 300L);
    }

    /** Applies and closes the panel, unless a locked pack asks to be unlocked first. */
    public void onApplyClicked() {
        if (checkLocked()) {
            applyBackground();
        }
    }

    /**
     * Does the same as a click on dd: the presenter applies and the panel closes without
     * checkLocked.
     */
    public void prepareAndApply() {
        presenter.applyBackground();
        applyBackground();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // dd applies through the presenter and closes without a lock check, while d5 goes
            // through onApplyClicked and can be stopped by the lock.
            case R.id.dd:
                presenter.applyBackground();
                applyBackground();
                break;
            case R.id.d5:
                onApplyClicked();
                break;
            // rd opens the gallery for a custom image. It stops with a toast when the first check
            // fails, and without any message when the save directory cannot be written.
            case R.id.rd:
                if (!com.bumptech.glide.load.f.i()) {
                    CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
                    Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
                    return;
                }
                if (!CommonUtils.canWriteSaveDir(activity)) {
                    Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
                    return;
                }
                EventLogger.log("ImageBackgroundFragment:selectFromGallery");
                // ACTION_PICK is tried first, then ACTION_GET_CONTENT if no app resolves it, and
                // nothing happens if neither resolves. Both use request code 5, which
                // onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(intent, 5);
                } else {
                    EventLogger.log("BlurBackgroundFragment:selectFromGallery");
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/*");
                    if (photoPickerIntent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivityForResult(photoPickerIntent, 5);
                    }
                }
                break;
            // l0 removes the custom image. Each grid item drops its image Uri and rebuilds its
            // bitmap, and the items manager is enabled, but only when the item list is not null.
            // The placeholder, bitmap recycling and the reset to state 0 happen in every case.
            case R.id.l0:
                Logger.debug("TesterLog-Blur BG", "点击删除自定义的背景图片");
                if (GlItemUtils.getGridItems() != null) {
                    for (BackgroundItem item : GlItemUtils.getGridItems()) {
                        item.clearImageUri();
                        item.updateBitmap();
                    }
                    GlItemsManager.getInstance().setEnabled(true);
                }
                showCustomPlaceholder();
                ViewUtils.recycleImageBitmap(mPreviewImage);
                customBgState = 0;
                refresh();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // lockView is made visible again because checkLocked may have left it INVISIBLE, and the
        // preview bitmap is recycled as the view goes away.
        super.onDestroyView();
        hideUnlockView();
        ViewUtils.setVisibleOrGone(lockView, true);
        ViewUtils.recycleImageBitmap(mPreviewImage);
        hideToolsMenu();
        // Posted on the default EventBus each time the panel's view is destroyed, whether or not
        // anything was applied.
        EventBus.getDefault().post(new BackgroundChangedEvent(1));
        com.bumptech.glide.load.f.b(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. The setProgress calls in setBlurLevel and setupBlurMode
        // arrive with fromUser false, so they neither loop back here nor write the preference
        // again.
        if (fromUser) {
            setBlurLevel(progress);
            AppPreferences.setBlurLevel(context, progress);
            Logger.debug("TesterLog-Blur BG", "调节模糊等级：" + progress);
        }
    }

    private void setBlurLevel(final int level) {
        // Without an attached activity the change is dropped entirely and the presenter is not
        // told.
        if (getActivity() == null) {
            return;
        }
        presenter.setBlurLevel(level);
        // A level of -1 is forwarded to the presenter, but the seek bar is left as it is.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only changed is saved, under "mChanged"; locked is worked out again in onViewCreated.
        if (outState != null) {
            outState.putBoolean("mChanged", changed);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            changed = savedInstanceState.getBoolean("mChanged");
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Unlocks when the changed key equals bgId, or when it is "SubscribePro" and the check on
        // the context passes. Both cases clear the flag, hide the unlock view and show lockView
        // again.
        if (TextUtils.equals(key, bgId)) {
            locked = false;
            hideUnlockView();
            ViewUtils.setVisibleOrGone(lockView, true);
        } else if (TextUtils.equals(key, "SubscribePro") && com.bumptech.glide.load.f.g(context)) {
            locked = false;
            hideUnlockView();
            ViewUtils.setVisibleOrGone(lockView, true);
        }
    }

    /**
     * 刷新自定义背景的代码在这
     */
    public void setCustomBg(final Uri bg, boolean refreshThumbnail) {
        Logger.debug("TesterLog-Blur BG", "选图做自定义背景更新自定义背景缩略图");
        // Only a non-null Uri whose path names an existing file sets state 1; anything else sets
        // state 0 and switches to the color bar. With refreshThumbnail false, just the panel is
        // refreshed.
        if (bg != null && MediaPathUtils.fileExists(bg.getPath())) {
            customBgState = 1;
            if (refreshThumbnail) {
                final String path = MediaPathUtils.getRealPathFromUri(activity, bg);
                final ImageView mImageView = mPreviewImage;
                ViewUtils.recycleImageBitmap(mImageView);
                try {
                    // The thumbnail is decoded sampled toward the preview's layout width and
                    // height.
                    int reqWidth = mPreviewImage.getLayoutParams().width;
                    int reqHeight = mPreviewImage.getLayoutParams().height;
                    Bitmap bitmap = ThumbnailDecoder.decodeSampled(path, reqWidth, reqHeight);
                    if (bitmap != null) {
                        // When the path gives a non-zero angle, the rotated copy replaces the
                        // bitmap, and the old one is recycled only if a different bitmap came
                        // back.
                        int angle = com.bumptech.glide.load.f.f(path);
                        if (angle != 0) {
                            Bitmap rotation = com.bumptech.glide.load.f.a(bitmap, angle);
                            if (rotation != null && rotation != bitmap) {
                                bitmap.recycle();
                                bitmap = rotation;
                            }
                        }
                    }
                    if (bitmap != null && com.bumptech.glide.load.f.b(bitmap)) {
                        // Center-crops to a square of the shorter side. For 400x300 the crop
                        // starts at x = 200 - 150 = 50, y = 0, and is 300x300. For 300x400 it
                        // starts at x = 0, y = 50.
                        Bitmap tempBmp = bitmap.getWidth() >= bitmap.getHeight() ?
                                Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2,
                                        0, bitmap.getHeight(), bitmap.getHeight()) :
                                Bitmap.createBitmap(bitmap, 0,
                                        bitmap.getHeight() / 2 - bitmap.getWidth() / 2,
                                        bitmap.getWidth(), bitmap.getWidth());
                        // The source is recycled only when createBitmap returned a distinct
                        // bitmap, so the shown bitmap is never one that was recycled.
                        if (tempBmp != null && tempBmp != bitmap) {
                            bitmap.recycle();
                            bitmap = tempBmp;
                        }
                        mImageView.setImageBitmap(bitmap);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            refreshCustomBgUi();
        } else {
            customBgState = 0;
            showColorBarUi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        // Only request code 5 with data is handled; the result code is not checked.
        if (requestCode == 5 && data != null) {
            Uri myUri = data.getData();
            if (myUri != null) {
                try {
                    // Grants read access on the picked Uri to the app's package. If that throws,
                    // the Uri is passed through resolveGooglePhotoUri instead, and the thread
                    // starts in both cases.
                    getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", myUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception er) {
                    er.printStackTrace();
                    myUri = MediaPathUtils.resolveGooglePhotoUri(myUri);
                }
                Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                PhotoSelectThread photoSelectThread = new PhotoSelectThread(this, myUri);
                photoSelectThread.start();
            } else {
                // A result that carries no Uri only shows a short toast.
                CommonUtils.showToastForDuration(getResources().getString(R.string.ia), Toast.LENGTH_SHORT);
            }
        }
    }
}
