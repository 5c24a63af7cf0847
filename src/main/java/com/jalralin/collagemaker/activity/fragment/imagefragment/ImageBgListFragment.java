/*
 * Shows the horizontal list of collage backgrounds, keeps the highlighted row in step with the
 * saved background id, and reacts to row picks, gallery results and background-pack downloads.
 * onViewCreated reloads PatternCatalog into mBgItems, saves the collage background so cancel can
 * restore it, builds the EffectAdapter and registers as a download listener, which onDestroyView
 * removes again. openBgFragment sets mLoadingBg, and only a changed BackgroundChangedEvent clears
 * it. While it is set, a finished download does not open a second background screen. mDownloadList
 * survives recreation through the saved-state bundle and decides whether a download callback
 * refreshes a row or updates progressView.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.DensityUtils;
import unnamed.ImageBgListPresenter;
import unnamed.ImageBgListView;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

public class ImageBgListFragment extends BaseAttachFragment<ImageBgListView, ImageBgListPresenter> implements ImageBgListView, View.OnClickListener, CloudStoreManager.DownloadListener {
    /**
     * Asset name from the STORE_AUTOSHOW_NAME argument. onViewCreated removes the argument after
     * using it, so a later view recreation reads null here and opens nothing.
     */
    private String mAutoShowName;
    @BindView(R.id.c8)
    RecyclerView mRecyclerView;
    @BindView(R.id.c1)
    RelativeLayout mTitleLayout;
    @BindView(R.id.c0)
    TextView mTvTitle;

    EffectAdapter mAdapter;
    boolean mCustomImageSet;

    /**
     * Comes from the FROM_LAYOUT argument. When true, the title bar is not made visible,
     * shouldUpdateGridItem returns false, and the flag is forwarded to ImageBackgroundFragment.
     */
    boolean mFromLayout = false;
    /**
     * Set by openBgFragment and cleared only by a BackgroundChangedEvent whose isChanged is true.
     * While it is set, onSuccess does not auto-open the downloaded background.
     */
    private boolean mLoadingBg;
    /**
     * True only after saveState ran in onViewCreated, so cancel calls restoreState only when there
     * is a matching save.
     */
    private boolean mBackgroundSaved = false;
    /**
     * Guards both close buttons so that f.c runs at most once for this instance, even on repeated
     * taps.
     */
    private boolean mStoreOpened = false;
    private List<StoreItem2> mBgItems = new ArrayList<>();

    /**
     * Only index 0 is read, as the base of CENTRE_X in openBgFragment.
     */
    int[] mCentre = new int[]{0, 0};

    /**
     * Order matters here: onSuccess auto-opens a background only when the finished tag is the last
     * entry in this list.
     */
    List<String> mDownloadList = LogBuilder.newArrayList();

    /** The background pack whose download shows its progress in progressView, if any. */
    String downloadingBgId;
    TextView progressView;

    /** Ends the download progress display. */
    void hideProgress() {
        ViewUtils.setVisibleOrGone(progressView, false);
        downloadingBgId = null;
    }

    /**
     * Adds a new StoreBgFragment into container R.id.jx, passing the q/r animation pair twice to
     * the transaction.
     */
    static void openStore(ImageBgListFragment fragment) {
        LogBuilder.addFragment(StoreBgFragment.class,
                LogBuilder.beginTransaction(fragment, R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                R.id.jx, new StoreBgFragment(), null);
    }

    /**
     * Uses request code 5, which onActivityResult checks. If f.i() is false, a toast is shown and
     * nothing starts. If the save-directory check fails, nothing starts either.
     */
    final void pickImage() {
        if (!f.i()) {
            CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
        } else if (!CommonUtils.canWriteSaveDir(activity)) {
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
        } else {
            Intent i = LogBuilder.createIntent(Intent.ACTION_PICK, "image/*");
            // resolveActivity returns null when no app handles the intent; ACTION_GET_CONTENT is
            // then tried, and if that also has no handler the tap does nothing.
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(i, 5);
            } else {
                i = LogBuilder.createIntent(Intent.ACTION_GET_CONTENT, "image/*");
                if (i.resolveActivity(activity.getPackageManager()) != null) {
                    startActivityForResult(i, 5);
                }
            }
        }
    }

    /**
     * Finds the saved background id among mBgItems by item name. Returns -1 in single-item mode,
     * for the id Select, or when no row matches. Example: a saved id of Custom with no custom blur
     * uri looks up the row named Blur.
     */
    private int getSelectedIndex() {
        final String selected = AppPreferences.getBackgroundId(context, ItemUtils.isCollageSingleItem());
        if (ItemUtils.isCollageSingleItem()) {
            return -1;
        }
        if ("Select".equals(selected)) {
            return -1;
        }
        // fall back to Blur when no custom image is available
        final String target = "Custom".equals(selected) && !ItemUtils.getCollageBackground().hasCustomBlurUri() ? "Blur" : selected;
        for (int i = 0; i < mBgItems.size(); i++) {
            final StoreItem2 item = mBgItems.get(i);
            if (TextUtils.equals(target, item.name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fits the current mode's ratio into maxDisplaySize with 30dp padding on each side, and hands
     * the result to the presenter as the layout rect.
     */
    final void updateBlurRect() {
        final int padding = DensityUtils.dpToPx(context, 30f);
        float ratio = ItemUtils.getTemplateRatio(context, ItemUtils.isCollageSingleItem());
        Rect r = ViewUtils.getTrimmedRatioRect(mMaxDisplaySize, ratio, padding);
        presenter.applyRectWithRatio(r, ratio);
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        // Inside the collage editor the grid item is not updated from this list.
        return !mFromLayout;
    }

    @Override
    protected String getFragmentTag() {
        return "ImageBgListFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        // Only results for request code 5 are handled, and only when data is not null.
        if (requestCode == 5 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // If granting read permission throws, the uri is replaced by MediaPathUtils'
                // resolved uri, and that uri is the one that gets loaded.
                try {
                    getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = MediaPathUtils.resolveGooglePhotoUri(uri);
                }
                mCustomImageSet = true;
                // The presenter gets the current ratio rect and the loading state is shown before
                // PhotoLoadTask starts.
                updateBlurRect();
                Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                showLoading();
                new PhotoLoadTask(this, uri).start();
            } else {
                // Reached when the result carries no uri; a toast is shown with duration argument
                // 0.
                CommonUtils.showToastForDuration(getResources().getString(R.string.ia), 0);
            }
        }
    }

    @Override
    public void onUriReady(Uri uri, boolean fromCamera) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dd:
                // Cancel puts back the background saved when the list opened.
                if (mBackgroundSaved) {
                    ItemUtils.getCollageBackground().restoreState();
                    invalidateItems();
                }
                if (!mStoreOpened) {
                    mStoreOpened = true;
                    f.c(activity, ImageBgListFragment.class);
                }
                break;
            // Unlike dd, this button does not call restoreState, so changes made in the list are
            // kept.
            case R.id.d5:
                if (!mStoreOpened) {
                    mStoreOpened = true;
                    f.c(activity, ImageBgListFragment.class);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mItemView can be null here, so color picking is stopped only when it exists.
        if (mItemView != null) {
            mItemView.stopColorPick();
        }
        hideProgress();
        // Pairs with addDownloadListener in onViewCreated, so download callbacks stop reaching
        // this fragment once its views are gone.
        CloudStoreManager.getInstance().removeDownloadListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bu;
    }

    @Override
    public void onEvent(Object event) {
        // Only changed events clear mLoadingBg and move the highlight. Other events leave both as
        // they are.
        if (event instanceof BackgroundChangedEvent) {
            final BackgroundChangedEvent evt = (BackgroundChangedEvent) event;
            if (evt.isChanged()) {
                mLoadingBg = false;
                final int selectedIndex = getSelectedIndex();
                if (mAdapter != null) {
                    mAdapter.setSelectedIndex(selectedIndex);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The array is written only when the list is non-empty, and onViewStateRestored treats a
        // missing key as nothing to restore.
        if (outState != null && mDownloadList.size() > 0) {
            String[] ss = new String[mDownloadList.size()];
            outState.putStringArray("mDownloadList", mDownloadList.toArray(ss));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            mFromLayout = getArguments().getBoolean("FROM_LAYOUT", false);
            getArguments().getInt("CENTRE_X");
            getArguments().getInt("CENTRE_Y");
            mAutoShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
        }
        super.onViewCreated(view, savedInstanceState);
        // The catalog is reloaded on each view creation, the same way onSuccess reloads it after a
        // download.
        PatternCatalog.reloadStoreItems();
        mBgItems = PatternCatalog.getStoreItems();

        // Outside single mode the collage background is saved, so cancel can put it back. In
        // single mode mBackgroundSaved stays false and cancel keeps the changes.
        if (!ItemUtils.isCollageSingleItem() && ItemUtils.getCollageBackground() != null) {
            ItemUtils.getCollageBackground().saveState();
            mBackgroundSaved = true;
        }

        if (!mFromLayout) {
            ViewUtils.setMediumTypeface(context, mTvTitle);
            ViewUtils.setVisibleOrGone(mTitleLayout, true);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final int margin = DensityUtils.dpToPx(context, 10f);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration2(margin, margin, margin));
        mAdapter = new EffectAdapter(getActivity(), mBgItems);
        // The selection is set before setAdapter, so the first layout already highlights the saved
        // background.
        final int selectedIndex = getSelectedIndex();
        mAdapter.setSelectedIndex(selectedIndex);

        mRecyclerView.setAdapter(mAdapter);
        new BgListItemClickListener(this, mRecyclerView);
        CloudStoreManager.getInstance().addDownloadListener(this);
        // The auto-show runs only after the adapter and the download listener are in place.
        if (mAutoShowName != null) {
            selectBgByKey(mAutoShowName);
            getArguments().remove("STORE_AUTOSHOW_NAME");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The list is cleared before addAll, so restored tags replace the current ones instead of
        // being appended.
        if (savedInstanceState != null && savedInstanceState.containsKey("mDownloadList")) {
            String[] ss = savedInstanceState.getStringArray("mDownloadList");
            if (ss != null) {
                mDownloadList.clear();
                mDownloadList.addAll(Arrays.asList(ss));
            }
        }
    }

    @Override
    protected ImageBgListPresenter createPresenter() {
        return new ImageBgListPresenter();
    }

    @Override
    public Rect getMaxDisplaySize() {
        return mMaxDisplaySize;
    }

    @Override
    protected Rect createDisplayRect(final int maxWidth, final int maxHeight) {
        // Leaves 180.5dp below the display for the list panel. Example: maxHeight 1600px at
        // density 2.0 gives 1600 - 361 = 1239px.
        int adjustHeight = DensityUtils.dpToPx(context, 180.5f);
        return new Rect(0, 0, maxWidth, maxHeight - adjustHeight);
    }

    @Override
    public void onStart(String tag) {
        // Downloads started from the list refresh their own row. A download matching
        // downloadingBgId clears the button icon instead, so its progress text can show.
        if (mDownloadList.contains(tag)) {
            if (mAdapter != null) {
                mAdapter.refreshItem(tag);
            }
        } else if (TextUtils.equals(tag, downloadingBgId)) {
            this.progressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.progressView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onProgress(String tag, int progress) {
        // Percentage text is shown only for the downloadingBgId download, and only when this list
        // did not start it.
        if (!mDownloadList.contains(tag) && TextUtils.equals(tag, downloadingBgId)) {
            ViewUtils.setTextIfNotEmpty(this.progressView, progress + "%");
        }
    }

    @Override
    public void onSuccess(String tag) {
        // Only tags starting with bg_ are handled; all other downloads are ignored.
        if (tag.startsWith("bg_")) {
            if (TextUtils.equals(tag, downloadingBgId)) {
                hideProgress();
            }
            // The catalog is reloaded and handed to the adapter so the downloaded pack shows as
            // available.
            PatternCatalog.reloadStoreItems();
            mBgItems = PatternCatalog.getStoreItems();
            mAdapter.setEffects(mBgItems);
            mAdapter.notifyDataSetChanged();
            // The last entry is read before tag is removed. Example: with [bg_a, bg_b], bg_a
            // finishing only removes it, while bg_b finishing opens bg_b unless mLoadingBg is set.
            if (mDownloadList.size() > 0) {
                String last = mDownloadList.get(mDownloadList.size() - 1);
                mDownloadList.remove(tag);
                if (!mLoadingBg && TextUtils.equals(last, tag)) {
                    for (StoreItem2 i : mBgItems) {
                        if (TextUtils.equals(i.name, tag)) {
                            // Pattern assets open with mode 32 and all others with mode 16, the
                            // same rule that selectBgByKey uses.
                            if (i.asset != null && i.asset.pattern) {
                                openBgFragment(i, 32);
                            } else {
                                openBgFragment(i, 16);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String tag) {
        // The tag is removed before the row is refreshed, so the redraw no longer finds it in
        // mDownloadList.
        mDownloadList.remove(tag);
        if (mAdapter != null) {
            mAdapter.refreshItem(tag);
        }
    }

    /**
     * Matches on the asset (pack) name. If nothing matches, nothing opens.
     */
    public void selectBgByKey(String autoShowName) {
        StoreItem2 item = null;
        for (StoreItem2 storeItem2 : mBgItems) {
            // Items without an asset can never match.
            if (storeItem2.asset != null && TextUtils.equals(storeItem2.asset.name, autoShowName)) {
                item = storeItem2;
                break;
            }
        }
        if (item != null) {
            if (item.asset != null && item.asset.pattern) {
                openBgFragment(item, 32);
            } else {
                openBgFragment(item, 16);
            }
        }
    }

    static void showBgFragment(ImageBgListFragment fragment, StoreItem2 item, int mode) {
        fragment.openBgFragment(item, mode);
    }

    /**
     * Does nothing while mAdapter is null, which is the case before onViewCreated.
     */
    static void selectItem(ImageBgListFragment fragment, int index) {
        if (fragment.mAdapter != null) {
            fragment.mAdapter.setSelectedIndex(index);
            fragment.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the item's name, letter, title and mode, plus a centre point, to
     * ImageBackgroundFragment through f.a. mLoadingBg is set first so that download completions
     * cannot open another screen in the meantime.
     */
    void openBgFragment(StoreItem2 item, int mode) {
        mLoadingBg = true;

        Bundle args = new Bundle();
        args.putBoolean("FROM_LAYOUT", mFromLayout);
        args.putString("BG_ID", item.name);
        args.putString("BG_LETTER", item.letter);
        String name = item.title;
        // When an item has no title string, its titleRes resource is used instead.
        if (name == null) {
            name = getString(item.titleRes);
        }
        args.putString("BG_TITLE", name);
        args.putInt("BG_MODE", mode);
        // Example at density 2.0 with mCentre[0] equal to 0: CENTRE_X is 65px and CENTRE_Y is
        // 211px.
        args.putInt("CENTRE_X", mCentre[0] + DensityUtils.dpToPx(context, 32.5f));
        args.putInt("CENTRE_Y", DensityUtils.dpToPx(context, 105.5f));
        f.a(activity, ImageBackgroundFragment.class, args, false, true, false);
    }
}
