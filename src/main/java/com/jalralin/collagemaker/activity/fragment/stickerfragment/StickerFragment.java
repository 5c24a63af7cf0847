/*
 * Runs the sticker picker for the editor. It fills five parallel panel lists that it shares with
 * BaseStickerPanel: an emoji panel followed by downloaded packs. It shows those panels through a
 * StickerPagerAdapter behind a ViewPager and tab indicator, and rebuilds them when cloud downloads
 * or unlocks finish. onViewCreated builds the lists, restores a saved or store-requested page and
 * registers listeners, while onResume and onDestroyView switch the editing surface into and out of
 * sticker mode. The lists are static, so TattooFragment rebuilds the very same lists, and
 * whichever fragment built them last decides their contents.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;
import com.jalralin.collagemaker.activity.adapter.StickerAdapter;
import com.jalralin.collagemaker.activity.adapter.StickerPagerAdapter;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreStickerFragment;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.CloudStoreSticker;
import unnamed.Logger;

/**
 * Listens to CloudStoreManager for downloads and unlocks and to the tab indicator. The download
 * listener is held from onViewCreated until onDestroyView; the unlock listener is held only until
 * the first successful type-0 unlock.
 */
public class StickerFragment extends BaseStickerPanel implements
        CloudStoreManager.DownloadListener, CloudStoreManager.UnlockListener, HorizontalTabPageIndicator.TabListener {

    /**
     * Bound by StickerFragment_ViewBinding as an optional view and nulled by unbind, which is why
     * onSuccess and selectPanelByName check it for null.
     */
    ViewPager mViewPager;
    HorizontalTabPageIndicator mPageIndicator;
    // set while the adapter is refreshed after a download
    public boolean mIgnoreChanges = false;

    /**
     * Ignores the index: every panel shares one recent key, the same key under which onDestroyView
     * stores the serialized recent list.
     */
    @Override
    protected String getStickerKey(int in) {
        return "RecentSticker";
    }

    /**
     * Returns the loader's model at that position, or null when no models are loaded or the index
     * is outside 0..size-1; for example, index 3 of a 3-model list gives null.
     */
    @Override
    protected BaseStickerModel getStickerModel(int in) {

        List<BaseStickerModel> model = StickerImageLoader.getModels();

        if (model != null && in >= 0 && in < model.size()) {
            return model.get(in);
        }

        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw;
    }

    @Override
    public String getLogTag() {
        return "StickerFragment";
    }

    /**
     * Opens the image picker for a custom sticker with request code 15, only from
     * ImageEditActivity and only while fewer than 5 custom stickers exist. At 5 or more it returns
     * with no effect, the same limit that disables the home tab in onViewCreated.
     */
    public void openCustomSticker() {
        Logger.debug("StickerFragment", "onClickCustom");
        if (ItemHolder.getInstance().getCustomStickerCount() >= 5) {
            return;
        }
        if (activity instanceof ImageEditActivity) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra("CUSTOM_STICKER", true);
            activity.startActivityForResult(intent, 15);
            f.c(activity, StickerFragment.class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onClickBtnApply(View v) {
        f.c(activity, StickerFragment.class);
        Logger.debug("TesterLog-Sticker", "点击应用贴纸按钮");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        CloudStoreManager.getInstance().removeDownloadListener(this);
        CloudStoreManager.getInstance().removeUnlockListener(this);

        // Clears all four margins of the activity view R.id.p1 on exit; the cast requires that
        // view's layout params to be FrameLayout params.
        View view = activity.findViewById(R.id.p1);
        if (view != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            view.setLayoutParams(lp);
        }

        // Reverses onResume: snapping is turned off, the grid container item is shown again and
        // the layout is locked.
        if (itemView != null) {
            itemView.setSnapEnabled(false);
        }

        GridContainerItem gridItem =
            (GridContainerItem) ItemHolder.getInstance().collageItem;
        if (gridItem != null) {
            gridItem.setVisible(true);
        }

        ItemUtils.setLayoutLocked(true);

        refreshEditView();

        Context context = this.context;
        // The recent list is serialized to a string and stored under RecentSticker before
        // StickerImageLoader.release runs; an IOException only skips the save.
        ArrayList<String> recentList = StickerImageLoader.getRecentList();

        try {
            String recentStr = DensityUtils.serialize((Serializable) recentList);
            AppPreferences.getPreferences(context).edit()
                    .putString("RecentSticker", recentStr)
                    .apply();

        } catch (IOException e) {
            e.printStackTrace();
        }

        StickerImageLoader.release();
    }

    /**
     * Can run several times per view. Each call enables snapping on the item view, hides the grid
     * container item and unlocks the layout, and onDestroyView restores all three.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (itemView != null) {
            itemView.setSnapEnabled(true);
        }

        GridContainerItem gridItem =
            (GridContainerItem) ItemHolder.getInstance().collageItem;
        if (gridItem != null) {
            gridItem.setVisible(false);
        }

        ItemUtils.setLayoutLocked(false);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The unlock listener is added only when reloadStickersIfEmpty returns true;
        // onUnlockChanged removes it after the first successful type-0 change.
        if (CloudStoreManager.getInstance().reloadStickersIfEmpty()) {
            CloudStoreManager.getInstance().addUnlockListener(this);
        }

        Analytics.logEvent(context,"Sticker编辑页显示");

        // Built with 1 where TattooFragment passes 2; the panel lists are filled before setAdapter
        // attaches it.
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), 1);

        loadStickerPanels();

        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(1);

        if (activity instanceof ImageEditActivity) {
            // The home tab stays enabled only while the custom sticker count is under 5, matching
            // the cap in openCustomSticker.
            mPageIndicator.setHomeTabEnabled(
                ItemHolder.getInstance().getCustomStickerCount() < 5
            );
        }
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setTabListener(this);

        // Starts on the page saved under DefaultStickerPager, or 0 if none. A STORE_AUTOSHOW_NAME
        // argument overrides it with the position recorded for that pack by setStickerUiPosition
        // during loadStickerPanels.
        int index = AppPreferences.getPreferences(CollageMakerApplication.getInstance()).getInt("DefaultStickerPager", 0);
        if (getArguments() != null) {
            String storeShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
            if (storeShowName != null) {
                index = CloudStoreManager.getInstance().getStickerUiPosition(storeShowName);
            }
        }
        mViewPager.setCurrentItem(index);

        // The recent row: pack stickers picked before, newest first; a tap adds one again
        gridView = v.findViewById(R.id.t0);
        gridView.setAdapter(new StickerAdapter(context, StickerImageLoader.getModels()));
        gridView.setOnItemClickListener(this);

        final View root = v;
        final View store = root.findViewById(R.id.f1);
        final View newFlag = root.findViewById(R.id.o3);
        // The new badge shows when EnableMoreNew is true; the store tap below hides it and calls
        // AppPreferences.setFlag with false.
        ViewUtils.setVisibleOrGone(newFlag,
            AppPreferences.getPreferences(context).getBoolean("EnableMoreNew", false)
        );
        final View divider = root.findViewById(R.id.rx);
        List<StoreItem> list = CloudStoreManager.getInstance().getStickerList();
        // Store button and divider are hidden when the store sticker list is null or empty.
        // Otherwise a tap opens StoreStickerFragment in container R.id.jx with enter and exit
        // animations, passing this fragment's tag.
        if (list == null || list.isEmpty()) {
            store.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            store.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            store.setOnClickListener(v1 -> {
                if (ViewUtils.isViewShown(newFlag)) {
                    ViewUtils.setVisibleOrGone(newFlag, false);

                    AppPreferences.setFlag(context, false);
                }

                StoreStickerFragment fragment = new StoreStickerFragment();
                fragment.refreshItemProgress("StickerFragment");
                LogBuilder.addFragment(
                    StoreStickerFragment.class,
                    LogBuilder.beginTransaction(StickerFragment.this, R.anim.q, R.anim.r,
                        R.anim.q, R.anim.r),
                    R.id.jx, fragment, null);
            });
        }

        // Added after setCurrentItem, so the initial page chosen above is not reported to
        // StickerPageChangeListener.
        mViewPager.addOnPageChangeListener(new StickerPageChangeListener(this));

        // Registered last, once pager, indicator and lists exist, because onSuccess rebuilds all
        // three; onDestroyView removes it.
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    @Override
    public void onStart(String productId) {

    }

    @Override
    public void onProgress(String productId, int progress) {

    }

    /**
     * Acts only when the pager exists and the product is not already a panel name. Null ids and
     * ids starting with bg_, frame_, filter_ or font_ return without changes.
     */
    @Override
    public void onSuccess(String productId) {
        if (mViewPager != null && !extraNameList.contains(productId)) {
            if (productId == null ||
                productId.startsWith("bg_") ||
                productId.startsWith("frame_") ||
                productId.startsWith("filter_") ||
                productId.startsWith("font_")) {
                return;
            }
            // Clamps the current page into the list so the selected pack's name can be read before
            // clearing; for example, page 7 with 5 panels becomes 4.
            int index = mViewPager.getCurrentItem();
            if (index >= extraNameList.size()) {
                index = extraNameList.size() - 1;
            } else if (index < 0) {
                index = 0;
            }

            String selectedName = !extraNameList.isEmpty() ? extraNameList.get(index) : "";

            // Same rebuild as loadStickerPanels, but it also tracks where the previously selected
            // pack lands. For example, if it was at page 2 and getStickerItems now yields the new
            // pack before it, index becomes 3.
            objectList.clear();
            nameList.clear();
            extraNameList.clear();
            flagList.clear();
            secondFlagList.clear();

            objectList.add(Integer.valueOf(R.drawable.a4r));
            nameList.add("TwitterStickerPanel");
            extraNameList.add("EMOJI");
            flagList.add(false);
            secondFlagList.add(false);

            index = 0;
            for (CloudStoreSticker item : CloudStoreManager.getInstance().getStickerItems()) {
                if (item.stickerType == 2 ||
                    extraNameList.contains(item.name)) {
                    continue;
                }
                if (TextUtils.equals(item.name, selectedName)) {
                    index = nameList.size();
                }
                CloudStoreManager.getInstance()
                    .setStickerUiPosition(item, nameList.size());

                objectList.add(f.a(item));
                nameList.add("CloudStickerPanel");
                extraNameList.add(item.name);
                flagList.add(false);
                secondFlagList.add(item.isUnlocked());
            }

            mIgnoreChanges = true;
            mViewPager.getAdapter().notifyDataSetChanged();
            mIgnoreChanges = false;

            // Jumps without animation to the selected pack's new position, then rebuilds the tabs
            // and selects the same tab so indicator and pager agree.
            mViewPager.setCurrentItem(index, false);

            mPageIndicator.populateTabs();
            mPageIndicator.selectTab(index);
        }
    }

    @Override
    public void onFailure(String productId) {

    }

    /**
     * Rebuilds the panels once a type-0 unlock succeeds, then unregisters so later unlocks are not
     * seen here. Unlike onSuccess, it keeps whatever page index the pager holds.
     */
    @Override
    public void onUnlockChanged(int type, boolean ok) {
        Logger.debug("StickerFragment", "onStoreDataChanged : " + ok);
        if ((type == 0) && ok) {
            loadStickerPanels();
            mViewPager.getAdapter().notifyDataSetChanged();
            mPageIndicator.populateTabs();
            CloudStoreManager.getInstance().removeUnlockListener(this);
        }
    }

    // emoji panel first, then every downloaded pack that is not a tattoo pack
    protected void loadStickerPanels() {
        // The five lists are parallel: entry i of each describes panel i (icon or pack object,
        // panel class name, pack name, two flags). Every add below therefore happens in all five
        // together.
        objectList.clear();
        nameList.clear();
        extraNameList.clear();
        flagList.clear();
        secondFlagList.clear();

        objectList.add(Integer.valueOf(R.drawable.a4r));
        nameList.add("TwitterStickerPanel");
        extraNameList.add("EMOJI");
        flagList.add(false);
        secondFlagList.add(false);

        for (CloudStoreSticker item : CloudStoreManager.getInstance().getStickerItems()) {
            // stickerType 2 packs are left to TattooFragment; a name already present is skipped,
            // so duplicate names yield one panel.
            if (item.stickerType == 2 ||
                extraNameList.contains(item.name)) {
                continue;
            }

            // Records the position before adding, so it equals the index the pack is about to
            // take; for example, the first pack after emoji gets 1. selectPanelByName and
            // STORE_AUTOSHOW_NAME read it back.
            CloudStoreManager.getInstance()
                .setStickerUiPosition(item, nameList.size());

            objectList.add(f.a(item));
            nameList.add("CloudStickerPanel");
            extraNameList.add(item.name);
            flagList.add(false);
            // The second flag carries the pack's unlocked state, while the emoji panel always
            // stores false.
            secondFlagList.add(item.isUnlocked());
        }

        Logger.debug("StickerFragment", "BaseStickerPanel.sStickerPanelLabel = " + extraNameList.size());
    }

    /**
     * No-op before the pager is bound; otherwise it jumps to the position recorded for that name
     * in the last panel rebuild.
     */
    public void selectPanelByName(String name) {
        if (mViewPager != null) {
            CloudStoreManager mgr = CloudStoreManager.getInstance();
            mViewPager.setCurrentItem(mgr.getStickerUiPosition(name));
        }
    }

}
