/*
 * Shows ImageFreeActivity's background choices as a horizontal list and keeps the highlighted row
 * matched to the stored background id. It also reacts to pack downloads reported by
 * CloudStoreManager. onViewCreated loads the items from PatternCatalog, builds the EffectAdapter
 * and registers the fragment as a download listener, which onDestroyView removes. Download
 * callbacks refresh rows and drive a percentage text for one tracked pack. After a success they
 * reload the catalog and may open FreeBackgroundFragment for the newest queued pack. A gallery
 * pick stores the chosen image on the current background item and hands it to
 * FreeBgListPhotoLoader.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemView;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.BackgroundPresenter;
import unnamed.BackgroundView2;
import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

public class FreeBgListFragment extends FreeBaseFragment<BackgroundView2, BackgroundPresenter>
        implements BackgroundView2, CloudStoreManager.DownloadListener {

    RecyclerView mRecyclerView;
    EffectAdapter mAdapter;

    /**
     * Set to true once a gallery image has been stored as the current item's custom background.
     */
    boolean mCustomBgPicked;

    /**
     * Guards closeFragment; once true, later close requests do nothing for the life of this
     * instance.
     */
    private boolean mIsClosing = false;

    /**
     * True from openBgFragment until a BackgroundChangedEvent reports a change; while true, a
     * finished download does not open another background screen.
     */
    private boolean mIsOpeningBg;
    /**
     * Rows shown by mAdapter; the list is replaced, not edited, each time PatternCatalog is
     * reloaded.
     */
    private List<StoreItem2> mBgItems = new ArrayList<>();

    /**
     * Canvas taken from ImageFreeActivity in onViewCreated; stays null when the host is another
     * activity or returns none.
     */
    FreeItemView mFreeItemView;
    /**
     * Only index 0 is read, as the base of the CENTRE_X argument built in openBgFragment.
     */
    int[] mCentrePos = new int[2];

    /**
     * Ids of packs queued for download, in request order; the last entry decides whether a success
     * opens its screen, so the order must survive save and restore.
     */
    List<String> mDownloadList = LogBuilder.newArrayList();

    /** The background pack whose download shows its progress in progressView, if any. */
    String downloadingBgId;
    TextView progressView;

    /** Ends the download progress display. */
    void hideProgress() {
        ViewUtils.setVisibleOrGone(progressView, false);
        // Clearing the id stops onStart and onProgress from touching progressView for that pack
        // afterwards.
        downloadingBgId = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cf;
    }

    @Override
    protected String getFragmentTag() {
        return "FreeBgListFragment";
    }

    @Override
    protected BackgroundPresenter createPresenter() {
        return new BackgroundPresenter((ImageFreeActivity) getActivity(), null);
    }

    /**
     * Lets the user choose an image for the custom background; both intents use request code 5,
     * which onActivityResult matches. If either early check fails the method returns without
     * starting anything, and the first check also shows a toast.
     */
    final void pickCustomBackground() {
        if (!com.bumptech.glide.load.f.i()) {
            CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }
        if (!CommonUtils.canWriteSaveDir(activity)) {
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }

        Intent pickIntent = LogBuilder.createIntent("android.intent.action.PICK", "image/*");
        // Falls back to GET_CONTENT when no app handles PICK; if neither resolves, nothing is
        // started and no message is shown.
        if (pickIntent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(pickIntent, 5);
        } else {
            Intent getIntent = LogBuilder.createIntent("android.intent.action.GET_CONTENT", "image/*");
            if (getIntent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(getIntent, 5);
            }
        }
    }

    /**
     * Maps the stored background id to a row index by comparing it with each item's name,
     * returning -1 for "Select" or when nothing matches. Example: a stored "Custom" while the
     * current item has no custom URI is looked up as "Blur", so with "Blur" at row 2 the result is
     * 2.
     */
    private int getSelectedBgIndex() {
        String selected = AppPreferences.getBackgroundId(context);

        if ("Select".equals(selected)) {
            return -1;
        } else if ("Custom".equals(selected)) {
            //判断当前是否有设置自定义背景
            if (!FreeItemManager.getInstance().getBackgroundManager().getCurrentItem().hasCustomBlurUri()) {
                //没有则默认给模糊效果
                selected = "Blur";
            }
        }

        for (int i = 0; i < mBgItems.size(); i++) {
            StoreItem2 item = mBgItems.get(i);
            if (TextUtils.equals(selected, item.name)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The activity's progress display is shown first, then the loader starts with this fragment
     * and the URI.
     */
    private void applyCustomBackground(Uri uri) {
        Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
        ((ImageFreeActivity) activity).showProgress();

        FreeBgListPhotoLoader loader = new FreeBgListPhotoLoader(this, uri);
        loader.start();
    }

    /**
     * Adds a new StoreBgFragment into the R.id.jx container with the two animation pairs, using a
     * transaction begun from the given fragment.
     */
    static void showStoreFragment(FreeBgListFragment fragment) {
        LogBuilder.addFragment(StoreBgFragment.class,
                LogBuilder.beginTransaction(fragment, R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                R.id.jx, new StoreBgFragment(), null);
    }

    public void closeFragment() {
        if (mIsClosing) {
            return;
        }
        mIsClosing = true;
        com.bumptech.glide.load.f.c(activity, FreeBgListFragment.class);
    }

    public void refreshFreeItemView() {
        if (mFreeItemView != null) {
            mFreeItemView.stopColorPicking();
            mFreeItemView.invalidate();
        }
    }

    public void updateCustomPreview(Uri uri, boolean needSave) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        // Only request code 5 with non-null data is handled; a null URI inside it shows a toast
        // instead of changing anything.
        if (requestCode == 5 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // If granting read access to the app's own package throws, the URI is passed
                // through MediaPathUtils.resolveGooglePhotoUri and that result is used from here
                // on.
                try {
                    getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = MediaPathUtils.resolveGooglePhotoUri(uri);
                }

                // The URI is stored on the current background item before loading, which is what
                // getSelectedBgIndex checks when the stored id is "Custom".
                FreeItemManager.getInstance().getBackgroundManager().getCurrentItem().setCustomBlurUri(uri);
                mCustomBgPicked = true;
                applyCustomBackground(uri);
            } else {
                CommonUtils.showToastForDuration(getResources().getString(R.string.ia),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // R.id.dd notifies the presenter before closing; R.id.d5 closes without it.
            case R.id.dd:
                presenter.onBackClicked();
                closeFragment();
                break;

            case R.id.d5:
                closeFragment();
                break;

            default:
                break;
        }
    }

    /**
     * Undoes onViewCreated: stops colour picking, clears the progress state and unregisters from
     * CloudStoreManager so no download callback reaches a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFreeItemView != null) {
            mFreeItemView.stopColorPicking();
        }

        hideProgress();
        CloudStoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof BackgroundChangedEvent) {
            BackgroundChangedEvent backgroundChanged = (BackgroundChangedEvent) event;

            // Only a BackgroundChangedEvent whose isChanged is true counts; it ends the pending
            // open and moves the highlight to the row matching the newly stored id.
            if (backgroundChanged.isChanged()) {
                mIsOpeningBg = false;

                int selectedIndex = getSelectedBgIndex();
                mAdapter.setSelectedIndex(selectedIndex);
                mAdapter.notifyDataSetChanged();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when non-empty, so onViewStateRestored leaves the list untouched when the key
        // is absent.
        if (outState != null && mDownloadList.size() > 0) {
            outState.putStringArray("mDownloadList", mDownloadList.toArray(new String[0]));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("CENTRE_X");
            args.getInt("CENTRE_Y");
        }

        super.onViewCreated(view, savedInstanceState);

        // The catalog is reloaded before the adapter is built so the rows reflect its current
        // contents.
        PatternCatalog.reloadStoreItems();
        mBgItems = PatternCatalog.getStoreItems();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The same 10dp value is passed for all three spacing arguments.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration2(
                DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10),
                DensityUtils.dpToPx(context, 10)));

        mAdapter = new EffectAdapter(getActivity(), mBgItems);
        // The initial highlight comes from the stored background id; -1 when no row matches.
        mAdapter.setSelectedIndex(getSelectedBgIndex());
        mRecyclerView.setAdapter(mAdapter);

        if (getActivity() instanceof ImageFreeActivity) {
            ImageFreeActivity activity = (ImageFreeActivity) getActivity();
            if (activity.getFreeItemView() != null) {
                mFreeItemView = ((ImageFreeActivity) getActivity()).getFreeItemView();
                if (mFreeItemView != null) {
                    mFreeItemView.postUpdate();
                }
            }
        }

        // The listener receives the fragment and the list and is not kept in a field here.
        new FreeBgListItemListener(this, mRecyclerView);

        // Registration is paired with removeDownloadListener in onDestroyView.
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey("mDownloadList")) {
            String[] downList = savedInstanceState.getStringArray("mDownloadList");
            if (downList != null) {
                mDownloadList.clear();
                // Replaces rather than merges, so the restored order is exactly the saved one.
                mDownloadList.addAll(Arrays.asList(downList));
            }
        }
    }

    /**
     * Queued ids refresh their adapter row; otherwise, for the tracked pack only, the drawables
     * around progressView are cleared and their padding set to 0.
     */
    @Override
    public void onStart(String id) {
        if (mDownloadList.contains(id)) {
            if (mAdapter != null) {
                mAdapter.refreshItem(id);
            }
        } else {
            if (TextUtils.equals(id, downloadingBgId)) {
                progressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                progressView.setCompoundDrawablePadding(0);
            }
        }
    }

    @Override
    public void onProgress(String id, int progress) {
        // Only the tracked pack, and only when it is not queued, updates the text; for example
        // progress 45 shows "45%".
        if (!mDownloadList.contains(id) && TextUtils.equals(id, downloadingBgId)) {
            ViewUtils.setTextIfNotEmpty(progressView, progress + "%");
        }
    }

    @Override
    public void onSuccess(String id) {
        // Ids without the "bg_" prefix are ignored entirely.
        if (id.startsWith("bg_")) {
            if (TextUtils.equals(id, downloadingBgId)) {
                hideProgress();
            }
            // Reloading and rebinding happen before the queue check, so the item just downloaded
            // can be found in mBgItems below.
            PatternCatalog.reloadStoreItems();
            mBgItems = PatternCatalog.getStoreItems();
            mAdapter.setEffects(mBgItems);
            mAdapter.notifyDataSetChanged();
            if (mDownloadList.size() > 0) {
                // The last entry is read before removal. With a queue of [bg_a, bg_b], success for
                // bg_a removes it without opening anything; success for bg_b then matches the last
                // entry and opens its screen, unless an open is already pending.
                String lastKey = mDownloadList.get(mDownloadList.size() - 1);
                mDownloadList.remove(id);
                if (!mIsOpeningBg && TextUtils.equals(lastKey, id)) {
                    for (StoreItem2 element : mBgItems) {
                        if (TextUtils.equals(element.name, id)) {
                            // Pattern assets open in mode 32 and all others in mode 16;
                            // openBgByKey applies the same rule.
                            if (element.asset != null && element.asset.pattern) {
                                openBgFragment(element, 32);
                            } else {
                                openBgFragment(element, 16);
                            }
                            // Stops at the first item whose name equals the downloaded id.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String id) {
        // The failed id leaves the queue, so it can no longer trigger an automatic open, and its
        // row is redrawn.
        mDownloadList.remove(id);
        if (mAdapter != null) {
            mAdapter.refreshItem(id);
        }
    }

    /**
     * Matches on asset (pack) name. Items without an asset are skipped, and an unknown key
     * does nothing.
     */
    public void openBgByKey(String key) {
        StoreItem2 originItem = null;
        for (StoreItem2 element : mBgItems) {
            if (element.asset != null && TextUtils.equals(element.asset.name, key)) {
                originItem = element;
                break;
            }
        }
        if (originItem != null) {
            if (originItem.asset != null && originItem.asset.pattern) {
                openBgFragment(originItem, 32);
            } else {
                openBgFragment(originItem, 16);
            }
        }
    }

    /**
     * Sets mIsOpeningBg before building the arguments for FreeBackgroundFragment, which blocks
     * automatic opens from onSuccess until a background change event clears it.
     */
    void openBgFragment(StoreItem2 element, int mode) {
        mIsOpeningBg = true;
        Bundle bundle = new Bundle();
        bundle.putString("BG_ID", element.name);
        bundle.putString("BG_LETTER", element.letter);
        // A null title falls back to the item's string resource.
        bundle.putString("BG_TITLE", element.title == null ?
                getString(element.titleRes) : element.title);
        bundle.putInt("BG_MODE", mode);
        // CENTRE_X is mCentrePos[0] plus 32.5dp; CENTRE_Y is a fixed 105.5dp that does not depend
        // on mCentrePos.
        bundle.putInt("CENTRE_X", mCentrePos[0] + DensityUtils.dpToPx(context, 32.5f));
        bundle.putInt("CENTRE_Y", DensityUtils.dpToPx(context, 105.5f));

        com.bumptech.glide.load.f.a(activity, FreeBackgroundFragment.class, bundle,
                R.id.jk, true, false);
    }

    /**
     * Moves the highlight to index and redraws every row; mAdapter must already exist, so this
     * only works after onViewCreated.
     */
    static void selectItem(FreeBgListFragment fragment, int index) {
        fragment.mAdapter.setSelectedIndex(index);
        fragment.mAdapter.notifyDataSetChanged();
    }
}
