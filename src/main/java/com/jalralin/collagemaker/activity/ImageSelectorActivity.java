/*
 * Hosts the photo picker: a gallery grid whose picks are mirrored in a horizontal strip below it,
 * with a count and a Done button above. The gallery view reports folder changes and picks through
 * the GalleryListener callbacks, and the presenter applies list diffs to the strip adapter and
 * calls back through the SelectorView methods. The gallery view's selected paths are the single
 * source of the current picks, and the strip is rebuilt from copies of them. onCreate must build
 * the views before wiring the listener, setting the cap, restoring checks and reloading, because
 * all of these use mGroupView.
 */
package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ImagePathAdapter;
import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;
import com.jalralin.collagemaker.appdata.AppBundleHelper;
import com.jalralin.collagemaker.appdata.AppConfig;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.GalleryListener;
import unnamed.ImageSelectorPresenter;
import unnamed.MediaPathUtils;
import unnamed.SelectorView;

/**
 * The photo picker: the gallery grid with its folder list, and a strip of the photos picked so far.
 * Done opens the editor of the current mode (edit, grid, template, batch, free) with the picked
 * paths; as a sub-picker it returns one path (CUSTOM_STICKER, request 15) or the picked paths to the
 * free editor (FROM_FREE, result 4097).
 */
public class ImageSelectorActivity extends BaseActivity
        implements SelectorView, GalleryListener, ImagePathAdapter.OnItemClickListener {
    private ImageSelectorPresenter mPresenter;
    private GalleryMultiSelectGroupView mGroupView;
    private ImagePathAdapter mPathAdapter;
    private RecyclerView mSelectedList;
    private TextView mTitleView;
    private TextView mCountView;
    private TextView mBtnDone;
    // Camera target of the pending capture (request 4)
    private Uri mCameraUri;
    // Picks one photo for a custom sticker and returns it
    private boolean mForSticker;
    /**
     * Set when the picker was opened from the free editor; Done then hands the paths back through
     * the presenter, and the cap is reduced by the photos the editor already holds.
     */
    private boolean mFromFree;

    @Override
    protected String getPageName() {
        return "ImageSelectorActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mForSticker = getIntent().getBooleanExtra("CUSTOM_STICKER", false);
        mFromFree = getIntent().getBooleanExtra("FROM_FREE", false);
        if (savedInstanceState != null) {
            // Restores the target of a camera capture that was pending when the activity was
            // recreated, so its result can still be matched in onActivityResult.
            mCameraUri = AppBundleHelper.getImageUri(savedInstanceState);
        }
        mPresenter = new ImageSelectorPresenter();
        mPresenter.attachView(this);
        // The content view creates mGroupView, so it has to be set before any call on the gallery
        // below.
        setContentView(createContentView());

        mGroupView.setListener(this);
        // A sticker pick is a single pick whatever the mode
        mGroupView.setGalleryMode(mForSticker ? AppConfig.MODE_EDIT : AppConfig.getMode());
        // A cap of 1 makes a tap pick the photo at once
        int maxCount = AppConfig.isLimitedVersion() ? 10 : 18;
        if (mForSticker || AppConfig.isEditMode()) {
            maxCount = 1;
        } else if (mFromFree) {
            // The free editor already holds FREE_COUNT photos, so only the rest may be picked: 18
            // minus 3 held leaves a cap of 15 (10 minus 3 gives 7 in the limited version).
            maxCount -= getIntent().getIntExtra("FREE_COUNT", 0);
        }
        mGroupView.setMaxSelectCount(maxCount);
        // Checks saved before recreation are restored before the reload, so the reloaded grid
        // shows them as picked.
        mPresenter.restoreCheckedPaths(this, mGroupView, savedInstanceState);
        mGroupView.reload();
    }

    private android.view.View createContentView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int barHeight = DensityUtils.dpToPx(this, 48);

        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        ImageView btnBack = new ImageView(this);
        btnBack.setImageResource(R.drawable.abc_ic_ab_back_material);
        btnBack.setScaleType(ImageView.ScaleType.CENTER);
        btnBack.setOnClickListener(v -> onBackPressed());
        topBar.addView(btnBack, new LinearLayout.LayoutParams(barHeight, barHeight));
        mTitleView = new TextView(this);
        mTitleView.setText(R.string.ju);
        mTitleView.setGravity(Gravity.CENTER);
        // The lambda reads mGroupView when tapped, so it can be set up before the gallery view
        // exists.
        mTitleView.setOnClickListener(v -> mGroupView.toggleFolders());
        topBar.addView(mTitleView, new LinearLayout.LayoutParams(0, barHeight, 1.0F));
        mBtnDone = new TextView(this);
        mBtnDone.setText(android.R.string.ok);
        mBtnDone.setGravity(Gravity.CENTER);
        // Done always takes the gallery's current picks, not the strip's items.
        mBtnDone.setOnClickListener(v -> onDone(mGroupView.getSelectedPaths()));
        topBar.addView(mBtnDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        mGroupView = new GalleryMultiSelectGroupView(this, null);
        root.addView(mGroupView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));

        mCountView = new TextView(this);
        root.addView(mCountView);
        mSelectedList = new RecyclerView(this);
        mSelectedList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The strip adapter shares the gallery's media loader, so the gallery view must be created
        // before this line.
        mPathAdapter = new ImagePathAdapter(this, mGroupView.getMediaLoader(), this);
        mSelectedList.setAdapter(mPathAdapter);
        root.addView(mSelectedList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(this, 85)));
        // Starts dimmed with a count of zero; these calls need mBtnDone and mCountView, so they
        // come after both are built.
        setDoneEnabled(false);
        setSelectedCount(0);
        return root;
    }

    /** Opens the editor of the current mode with the picked paths, or returns them. */
    private void onDone(ArrayList<String> paths) {
        // Paths whose files no longer exist are dropped; if none are left, Done does nothing.
        paths = MediaPathUtils.filterExistingPaths(paths);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        if (mForSticker) {
            // Only the first path is returned, since a sticker pick has a cap of 1.
            Intent result = new Intent().putExtra("EXTRA_KEY_FILE_PATH", paths.get(0));
            setResult(RESULT_OK, result);
            finish();
            overridePendingTransition(0, R.anim.aa);
            return;
        }
        if (mFromFree) {
            mPresenter.returnPathsToFree(this, paths);
            return;
        }
        int mode = AppConfig.getMode();
        // Mode 32 opens the free editor, 16 the batch editor, and every other mode the edit
        // activity; grid mode also sets the fast collage flag.
        Class<?> editor = mode == 32 ? ImageFreeActivity.class
                : mode == 16 ? BatchEditActivity.class : ImageEditActivity.class;
        Intent intent = new Intent(this, editor);
        intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        intent.putExtra("EXTRA_KEY_FAST_COLLAGE", mode == AppConfig.MODE_GRID);
        // Store auto-show extras are passed on to the editor only when the picker was opened with
        // them.
        if (getIntent().hasExtra("STORE_AUTOSHOW_NAME")) {
            intent.putExtra("STORE_AUTOSHOW_NAME", getIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
            intent.putExtra("STORE_AUTOSHOW_TYPE", getIntent().getIntExtra("STORE_AUTOSHOW_TYPE", -1));
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.handleActivityResult(this, requestCode, resultCode, data, mCameraUri, mForSticker);
        // Cleared after each result so a later result cannot reuse an old capture target.
        mCameraUri = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picks and, only while a capture is pending, the camera target.
        AppBundleHelper.saveFilePaths(outState, mGroupView.getSelectedPaths());
        if (mCameraUri != null) {
            outState.putString("IMAGE_PATH_FROM_CAMERA", mCameraUri.toString());
        }
    }

    // ---- GalleryListener ----

    public void updateSignIcon(boolean sign) {
        mTitleView.setSelected(sign);
    }

    public void onFolderChanged(String path) {
        // The Google Photos entry is compared case-insensitively and opens the presenter's Google
        // Photos flow with the current count instead of renaming the title; a null path changes
        // nothing.
        if ("/Google Photos".equalsIgnoreCase(path)) {
            mPresenter.openGooglePhotos(this, getSelectedCount(), false);
        } else if (path != null) {
            String name = MediaPathUtils.getFileName(path);
            // The Recent folder shows the default title rather than its file name.
            if ("Recent".equalsIgnoreCase(name)) {
                mTitleView.setText(R.string.ju);
            } else {
                mTitleView.setText(name);
            }
        }
    }

    public void onFolderRemoved(String folderName) {
    }

    public void onImagesSelected(ArrayList<String> selectedPaths, String selectedPath) {
        processSelectedImages(selectedPaths, selectedPath);
    }

    /** Mirrors the gallery's picks in the strip; removed photos leave from their position. */
    public void processSelectedImages(ArrayList<String> selectedPaths, String selectedPath) {
        // For a newly added path indexOf gives -1, clamped to 0; a removed path at strip index 2
        // passes 2 so the diff starts there.
        int removedAt = mPathAdapter.getItems().indexOf(selectedPath);
        mPresenter.applyCalculateDiff(mPathAdapter, new ArrayList<>(selectedPaths), Math.max(removedAt, 0), true);
    }

    /** A single pick is done at once. */
    public void onPathChosen(String path) {
        // Wrapped in a one-item list so a single pick goes through the same existence check and
        // routing as Done.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        onDone(paths);
    }

    public void onCameraRequested(int requestCode) {
        mCameraUri = mPresenter.takePhoto(this, requestCode);
    }

    public int getSelectedItemIndex() {
        return -1;
    }

    public boolean shouldShowBackButton() {
        return true;
    }

    // ---- strip ----

    /** A tap on a photo in the strip unpicks it. */
    @Override
    public void onItemClick(String path, int position) {
        ArrayList<String> paths = mGroupView.getSelectedPaths();
        // Removed from the gallery's list and written back so the grid unchecks it before the
        // strip drops it by diff.
        paths.remove(path);
        mGroupView.setSelectedPaths(paths);
        mPresenter.applyDeleteDiff(mPathAdapter, new ArrayList<>(paths), path);
    }

    // ---- SelectorView ----

    public void setCurrentPosition(int position) {
        mSelectedList.smoothScrollToPosition(position);
    }

    public void setDoneEnabled(boolean enabled) {
        mBtnDone.setEnabled(enabled);
        // Disabled Done is dimmed to 40% so its state is visible.
        mBtnDone.setAlpha(enabled ? 1.0F : 0.4F);
    }

    public void setSelectedCount(int count) {
        mCountView.setText(String.valueOf(count));
    }

    public int getSelectedCount() {
        // Counted from the gallery view, not the strip, since the gallery holds the picks.
        return mGroupView.getSelectedPaths().size();
    }

    public void setCheckedPaths(List<String> paths) {
        // Both the gallery and the strip get their own copy of the list.
        mGroupView.setSelectedPaths(new ArrayList<>(paths));
        mPresenter.applyCalculateDiff(mPathAdapter, new ArrayList<>(paths), 0, true);
    }

    public void addPath(String path) {
        ArrayList<String> paths = mGroupView.getSelectedPaths();
        // Appends the path to the current picks, then refreshes the strip from a copy.
        paths.add(path);
        mGroupView.setSelectedPaths(paths);
        mPresenter.applyCalculateDiff(mPathAdapter, new ArrayList<>(paths), 0, true);
    }

    public void openActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }
}
