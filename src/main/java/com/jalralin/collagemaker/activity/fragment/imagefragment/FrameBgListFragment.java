/*
 * Shows the store background packs from PatternCatalog in a horizontal list, keeps the row that
 * matches the current background selected, and opens FrameBackgroundFragment for a chosen pack. It
 * registers with CloudStoreManager in onViewCreated and unregisters in onDestroyView. In between
 * it reacts to download start, progress, success and failure for keys queued in downloadList or
 * shown in progressView. A finished pack download reloads the catalog and may open the editor for
 * the last queued key. A gallery image picked for a custom background loads on a PhotoLoadThread,
 * and BackgroundChangedEvent ends a pending load and resyncs the selected row.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreBgFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.CommonUtils;
import unnamed.BackgroundChangedEvent;
import unnamed.DensityUtils;
import unnamed.FrameBgPresenter;
import unnamed.FrameBgView;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MediaPathUtils;
import unnamed.PatternCatalog;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

public class FrameBgListFragment extends BaseAttachFragment<FrameBgView, FrameBgPresenter> implements FrameBgView, CloudStoreManager.DownloadListener {
    EffectAdapter adapter;
    RecyclerView mRecyclerView;

    /**
     * Set once a picked image result arrives, even if its uri then fails to resolve.
     */
    boolean customBgSelected;
    private List<StoreItem2> bgItems = new ArrayList<>();

    /**
     * key of an item being downloaded
     */
    List<String> downloadList = LogBuilder.newArrayList();

    /**
     * Only location[0] is used: it is added to CENTRE_X in openBackgroundFragment.
     */
    int[] location = new int[2];

    /**
     * True from openBackgroundFragment until a changed BackgroundChangedEvent; while it is set, a
     * finished download does not open another editor.
     */
    private boolean loadingBg;

    /** The background pack whose download shows its progress in progressView, if any. */
    String downloadingBgId;
    TextView progressView;

    /** Ends the download progress display. */
    void hideProgress() {
        ViewUtils.setVisibleOrGone(progressView, false);
        downloadingBgId = null;
    }

    @Override
    protected String getFragmentTag() {
        return "FrameBgListFragment";
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cc;
    }

    /**
     * pick custom image
     */
    final void pickCustomImage() {
        // If either check below fails, no picker is started; only the first one shows a toast.
        if (!f.i()) {
            CommonUtils.showToastOnUiThread(activity, getString(R.string.lc));
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时SD未挂载");
            return;
        }

        if (!CommonUtils.canWriteSaveDir(activity)) {
            Logger.debug("TesterLog-Blur BG", "点击选取自定义背景时校验路径失败");
            return;
        }

        // Request code 5 ties the result to onActivityResult. ACTION_PICK is tried first and
        // ACTION_GET_CONTENT only when no activity handles it; if neither resolves, nothing
        // happens.
        Intent intent = LogBuilder.createIntent(Intent.ACTION_PICK,
                "image/*");

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            startActivityForResult(intent, 5);
        } else {
            intent = LogBuilder.createIntent(Intent.ACTION_GET_CONTENT,
                    "image/*");

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(intent, 5);
            }
        }
    }

    @Override
    protected Rect createDisplayRect(int width, int height) {
        return null;
    }

    @Override
    protected boolean isDisplaySizeEnabled() {
        return false;
    }

    /**
     * Returns the index of the first row whose name equals the current background id, or -1 for
     * the Select color picker or when nothing matches. For example, an id equal to
     * bgItems.get(2).name gives 2.
     */
    private int getSelectedIndex() {
        final String selectedBgId = mGridContainerItem.getForegroundItem().getBackgroundId();

        if ("Select".equals(selectedBgId)) {
            return -1;
        }

        for (int i = 0; i < bgItems.size(); i++) {
            if (TextUtils.equals(selectedBgId, bgItems.get(i).name)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("TesterLog-Background", "选图做自定义背景");
        // Results with another request code or without data are ignored.
        if (requestCode == 5 && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                CommonUtils.showToastForDuration(
                        getResources().getString(R.string.ia), Toast.LENGTH_SHORT);
                return;
            }

            // If granting read permission throws, the uri is swapped for what
            // MediaPathUtils.resolveGooglePhotoUri returns; a null result stops the load below.
            try {
                getContext().grantUriPermission("photogridmaker.photocollagemaker.photogrid", uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception e) {
                e.printStackTrace();
                uri = MediaPathUtils.resolveGooglePhotoUri(uri);
            }

            // Marked before the null check, so a uri that fails to resolve still counts as a
            // custom pick.
            customBgSelected = true;
            if (uri != null) {
                Logger.debug("TesterLog-Background", "图库选图做自定义背景设置自定义背景");
                showLoading();
                new PhotoLoadThread(this, uri).start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // mItemView may be null here, so color picking is stopped only when it is present.
        if (mItemView != null) {
            mItemView.stopColorPick();
        }

        hideProgress();

        CloudStoreManager.getInstance().removeDownloadListener(this);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof BackgroundChangedEvent) {
            BackgroundChangedEvent e = (BackgroundChangedEvent) event;
            if (e.isChanged()) {
                // Only a changed background ends the pending load and moves the highlighted row.
                loadingBg = false;
                int index = getSelectedIndex();
                adapter.setSelectedIndex(index);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Queued keys are saved only when there are some; onViewStateRestored replaces the list
        // with them.
        if (outState != null && downloadList.size() > 0) {
            outState.putStringArray("mDownloadList", downloadList.toArray(new String[]{}));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The catalog is reloaded and copied so the adapter starts from the current store items.
        PatternCatalog.reloadStoreItems();
        bgItems = new ArrayList<>(PatternCatalog.getStoreItems());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int spacing = DensityUtils.dpToPx(context, 10f);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration2(spacing, spacing, spacing));

        adapter = new EffectAdapter(getActivity(), bgItems);
        int selectedIndex = getSelectedIndex();
        adapter.setSelectedIndex(selectedIndex);
        mRecyclerView.setAdapter(adapter);

        // The tap handler is not kept in a field; its constructor receives this fragment and the
        // list.
        new FrameBgItemClick(this, mRecyclerView);

        // Paired with removeDownloadListener in onDestroyView.
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("mDownloadList")) {
                String[] list = savedInstanceState.getStringArray("mDownloadList");
                if (list != null) {
                    downloadList.clear();
                    downloadList.addAll(Arrays.asList(list));
                }
            }
        }
    }

    @Override
    protected FrameBgPresenter createPresenter() {
        return new FrameBgPresenter();
    }

    @Override
    public void onStart(String key) {
        // Rows queued from this list are redrawn. The background open in the editor (downloadingBgId)
        // instead has its progress drawable cleared, leaving only text.
        if (downloadList.contains(key)) {
            if (adapter != null) {
                adapter.refreshItem(key);
            }
        } else if (TextUtils.equals(key, downloadingBgId)) {
            progressView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            progressView.setCompoundDrawablePadding(0);
        }
    }

    @Override
    public void onProgress(String key, int progress) {
        // Percent text is shown only for the background open in the editor, never for keys queued
        // from this list.
        if (!downloadList.contains(key) && TextUtils.equals(key, downloadingBgId)) {
            ViewUtils.setTextIfNotEmpty(progressView, progress + "%");
        }
    }

    @Override
    public void onSuccess(String itemKey) {
        // Only keys starting with bg_ are handled; other downloads are ignored here.
        if (itemKey.startsWith("bg_")) {
            if (TextUtils.equals(itemKey, downloadingBgId)) {
                hideProgress();
            }

            PatternCatalog.reloadStoreItems();
            bgItems = PatternCatalog.getStoreItems();
            adapter.setEffects(bgItems);
            adapter.notifyDataSetChanged();

            // The last queued key is read before the finished one is removed. If a and then b were
            // queued and b finishes, b is opened; if a finishes, it is only dropped from the
            // queue.
            if (isVisible() && downloadList.size() > 0) {
                String key = downloadList.get(downloadList.size() - 1);
                downloadList.remove(itemKey);
                if (!loadingBg && TextUtils.equals(key, itemKey)) {
                    for (StoreItem2 item : bgItems) {
                        if (TextUtils.equals(item.name, itemKey)) {
                            // Pattern store packs open in mode 32 and all others in 16, the same
                            // rule selectBg uses.
                            if (item.asset != null && item.asset.pattern) {
                                openBackgroundFragment(item, 32);
                            } else {
                                openBackgroundFragment(item, 16);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String itemKey) {
        // A failed key leaves the queue and its row is redrawn.
        downloadList.remove(itemKey);
        if (adapter != null) {
            adapter.refreshItem(itemKey);
        }
    }

    /**
     * opens the background editor for the item with the given store id
     */
    public void selectBg(final String bgName) {
        // Matches on the pack name. Items without an asset are skipped, and no
        // match does nothing.
        StoreItem2 item = null;
        for (StoreItem2 item2 : bgItems) {
            if (item2.asset != null && TextUtils.equals(item2.asset.name, bgName)) {
                item = item2;
                break;
            }
        }

        if (item != null) {
            if (item.asset != null && item.asset.pattern) {
                openBackgroundFragment(item, 32);
            } else {
                openBackgroundFragment(item, 16);
            }
        }
    }

    void openBackgroundFragment(StoreItem2 item, int mode) {
        // Marks a background load as pending until a changed BackgroundChangedEvent arrives.
        loadingBg = true;

        Bundle bundle = new Bundle();
        bundle.putString("BG_ID", item.name);
        bundle.putString("BG_LETTER", item.letter);

        String title = item.title;
        // A null title falls back to the item's string resource.
        if (title == null) {
            title = getString(item.titleRes);
        }

        bundle.putString("BG_TITLE", title);
        bundle.putInt("BG_MODE", mode);

        // CENTRE_X is the stored x position plus 32.5 dp, while CENTRE_Y is a fixed 105.5 dp that
        // does not depend on location.
        int x = location[0] + DensityUtils.dpToPx(context, 32.5f);
        int y = DensityUtils.dpToPx(context, 105.5f);
        bundle.putInt("CENTRE_X", x);
        bundle.putInt("CENTRE_Y", y);

        f.a(activity,
                FrameBackgroundFragment.class, bundle, false, true, false);
    }

    /**
     * opens the background store page
     */
    void openStore() {
        LogBuilder.addFragment(StoreBgFragment.class,
                LogBuilder.beginTransaction(this, R.anim.q, R.anim.r, R.anim.q, R.anim.r),
                R.id.jx, new StoreBgFragment(), null);
    }

    /**
     * Moves the highlighted row and redraws the whole list.
     */
    void setSelectedIndex(int index) {
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
    }
}
