/*
 * Runs the body-tattoo sticker picker. It fills the panel lists shared statically with
 * BaseStickerPanel from downloaded stickerType 2 packs and shows them through a
 * StickerPagerAdapter in mode 2 behind a ViewPager and tab indicator. It also wires activity-level
 * apply, cancel and close controls. onViewCreated builds the lists before attaching the adapter,
 * restores the page saved under DefaultBodyPager or a store-requested one, and registers
 * listeners; onSuccess and a one-shot unlock listener rebuild the lists later. StickerFragment
 * rebuilds the same static lists, so whichever fragment built them last decides their contents.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.activity.adapter.StickerPagerAdapter;
import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseAttachFragment;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;
import com.jalralin.collagemaker.store.CloudStoreManager;
import com.jalralin.collagemaker.store.StoreStickerFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LogBuilder;
import unnamed.Analytics;
import unnamed.ViewUtils;
import unnamed.StartSaveEvent;
import unnamed.CloudStoreSticker;
import unnamed.TattooPresenter;
import unnamed.TattooView;
import unnamed.Logger;

/**
 * Implements TattooView, whose callbacks toggle the option view, scaling on the item view and
 * panel clickability.
 */
public class TattooFragment
        extends BaseAttachFragment<TattooView, TattooPresenter>
        implements TattooView,
        ViewPager.OnPageChangeListener,
        View.OnClickListener, CloudStoreManager.DownloadListener, CloudStoreManager.UnlockListener {

    /**
     * onSuccess and selectPanelByName return early when mViewPager is null.
     */
    ViewPager mViewPager;
    HorizontalTabPageIndicator mPageIndicator;

    /**
     * These point at activity views rather than this fragment's own, so they outlive its view.
     * onDestroyView detaches the top buttons' listeners and sets the panel and hint visibility for
     * what follows.
     */
    private ItemView mItemView;
    private TextView mTopRightButton;
    private TextView mTopLeftButton;
    private View mOptionView;
    private View mHintView;
    private View mPanelLayout;

    @Override
    protected Rect createDisplayRect(int layoutWidth, int layoutHeight) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return photogridmaker.photocollagemaker.photogrid.R.layout.d3;
    }

    @Override
    protected String getFragmentTag() {
        return "TattooFragment";
    }

    @Override
    protected boolean isDisplaySizeEnabled() {
        return false;
    }

    /**
     * This hook and the next two return true only while ImageTattooFragment is not shown, so the
     * bottom panel and layout updates stand down while that fragment is on screen.
     */
    @Override
    protected boolean shouldShowBottomPanel() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    @Override
    protected boolean defaultBottomPanelVisible() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    @Override
    protected boolean shouldUpdateLayout() {
        return !isFragmentShown(ImageTattooFragment.class);
    }

    @Override
    protected boolean shouldUpdateGridItem() {
        return false;
    }

    @Override
    protected boolean defaultExtraViewVisible() {
        return true;
    }

    @Override
    protected TattooPresenter createPresenter() {
        return new TattooPresenter();
    }

    @Override
    public void hideOptionView() {
        ViewUtils.setVisibleOrGone(mOptionView, false);
    }

    @Override
    public void showOptionView() {
        ViewUtils.setVisibleOrGone(mOptionView, true);
    }

    /**
     * Locking disallows scaling on the activity's item view; with no item view the call does
     * nothing.
     */
    @Override
    public void setItemLocked(boolean locked) {
        if (null != mItemView) {
            mItemView.setDisallowScale(locked);
        }
    }

    @Override
    public void setPanelClickable(boolean clickable) {
        if (mPanelLayout != null) {
            mPanelLayout.setClickable(clickable);
        }
    }

    /**
     * Unregisters both store listeners, releases the loader, empties its bitmap cache and unhooks
     * the activity buttons from this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        CloudStoreManager.getInstance().removeUnlockListener(this);
        CloudStoreManager.getInstance().removeDownloadListener(this);

        StickerImageLoader.release();
        StickerImageLoader.getBitmapCache(context).clear();

        if (mTopLeftButton != null) {
            mTopLeftButton.setOnClickListener(null);
        }
        if (mTopRightButton != null) {
            mTopRightButton.setOnClickListener(null);
        }
        // With ImageTattooFragment shown, the panel stays visible and the hint hidden, as
        // onViewCreated left them; otherwise the panel is hidden and the hint shown.
        boolean fragmentShown = isFragmentShown(ImageTattooFragment.class);
        ViewUtils.setVisibleOrGone(mPanelLayout, fragmentShown);
        ViewUtils.setVisibleOrGone(mHintView, !fragmentShown);

        // When the shown ImageTattooFragment instance is found, findDisplaySizeView and
        // isImageEditActivity are called on it.
        if (fragmentShown) {
            ImageTattooFragment fragment = (ImageTattooFragment)
                    f.a(activity, ImageTattooFragment.class);
            if (fragment != null) {
                fragment.findDisplaySizeView();
                fragment.isImageEditActivity();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        // Delivered on the main thread; a StartSaveEvent of type 0 calls
        // StickerPagerAdapter.applySticker, and any other object or type is ignored.
        if (object instanceof StartSaveEvent) {
            StartSaveEvent event = (StartSaveEvent) object;
            if (event.type == 0) {
                StickerPagerAdapter.applySticker();
            }
        }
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

        // Looked up on the activity, so either may be null; setItemLocked checks mItemView before
        // using it.
        mOptionView = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.c2);
        mItemView = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.ll);

        // Fills the shared lists before the adapter is created and attached.
        findBackgroundView();

        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), 2);
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        // Starts on the page onPageSelected saved under DefaultBodyPager, or 0 if none. A
        // STORE_AUTOSHOW_NAME argument replaces it with that pack's recorded UI position.
        int index = AppPreferences.getPreferences(CollageMakerApplication.getInstance()).getInt("DefaultBodyPager",
            0);
        if (getArguments() != null) {
            String storeShowName = getArguments().getString("STORE_AUTOSHOW_NAME");
            if (storeShowName != null) {
                index = CloudStoreManager.getInstance().getStickerUiPosition(
                    storeShowName);
            }
        }
        mViewPager.setCurrentItem(index);

        // When present, this view routes to the close branch of onClick.
        View btnClose = v.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.d5);
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }

        mHintView = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.vs);
        ViewUtils.setVisibleOrGone(mHintView, false);

        mPanelLayout = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.ud);
        mTopRightButton = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.f6);
        mTopLeftButton = activity.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.f5);
        ViewUtils.setUppercaseText(mTopRightButton, context);
        ViewUtils.setUppercaseText(mTopLeftButton, context);

        if (mTopRightButton != null) {
            mTopRightButton.setOnClickListener(this);
        }
        if (mTopLeftButton != null) {
            mTopLeftButton.setOnClickListener(this);
        }

        ViewUtils.setVisibleOrGone(mPanelLayout, true);

        final View store = v.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.f1);
        final View divider = v.findViewById(photogridmaker.photocollagemaker.photogrid.R.id.rx);
        // Store button and divider hide when the store list is empty. Otherwise a tap opens
        // StoreStickerFragment in R.id.jx with this fragment's tag; unlike StickerFragment there
        // is no new-badge handling.
        if (CloudStoreManager.getInstance().getStickerList().isEmpty()) {
            store.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            store.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            store.setOnClickListener(v1 -> {

                StoreStickerFragment fragment = new StoreStickerFragment();
                fragment.refreshItemProgress("TattooFragment");
                LogBuilder.addFragment(
                    StoreStickerFragment.class,
                    LogBuilder.beginTransaction(TattooFragment.this,
                        photogridmaker.photocollagemaker.photogrid.R.anim.q,
                        photogridmaker.photocollagemaker.photogrid.R.anim.r,
                        photogridmaker.photocollagemaker.photogrid.R.anim.q,
                        photogridmaker.photocollagemaker.photogrid.R.anim.r),
                    photogridmaker.photocollagemaker.photogrid.R.id.jx, fragment, null);
            });
        }

        // Registered last, after pager and indicator are set, since onSuccess uses both;
        // onDestroyView removes it.
        CloudStoreManager.getInstance().addDownloadListener(this);
    }

    /**
     * f5 applies and f6 cancels through StickerPagerAdapter's static calls. d5 pops this fragment,
     * then shows ImageTattooFragment only when an emoji item is selected and that fragment is not
     * already shown, so closing with nothing selected just returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case photogridmaker.photocollagemaker.photogrid.R.id.f5:
                Logger.debug("TattooFragment", "点击身体贴纸顶部按钮: Apply");
                StickerPagerAdapter.applySticker();
                break;
            case photogridmaker.photocollagemaker.photogrid.R.id.f6:
                StickerPagerAdapter.cancelSticker();
                break;
            case photogridmaker.photocollagemaker.photogrid.R.id.d5:
                popFragment(TattooFragment.class);
                if (ItemUtils.getSelectedEmojiItem() != null &&
                        !isFragmentShown(ImageTattooFragment.class)) {
                    showFragment(ImageTattooFragment.class, null,
                            false, true, true);
                }
                break;
        }
    }

    // rebuilds the shared panel lists from the downloaded tattoo packs
    protected void findBackgroundView() {
        BaseStickerPanel.objectList.clear();
        BaseStickerPanel.nameList.clear();
        BaseStickerPanel.extraNameList.clear();
        BaseStickerPanel.flagList.clear();
        BaseStickerPanel.secondFlagList.clear();

        List<CloudStoreSticker> list = CloudStoreManager.getInstance().getStickerItems();
        // With no sticker items at all, two built-in panels are used, bodyabs at 0 and
        // tattoogeneral at 1, and no UI positions are recorded for them.
        if (list.size() == 0) {
            BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4q));
            BaseStickerPanel.nameList.add("DarkForcesStickerPanel");
            BaseStickerPanel.extraNameList.add("bodyabs");
            BaseStickerPanel.flagList.add(false);
            BaseStickerPanel.secondFlagList.add(false);

            BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4s));
            BaseStickerPanel.nameList.add("GeneralStickerPanel");
            BaseStickerPanel.extraNameList.add("tattoogeneral");
            BaseStickerPanel.flagList.add(false);
            BaseStickerPanel.secondFlagList.add(false);
        } else {
            for (CloudStoreSticker item : list) {
                // Only stickerType 2 packs are taken, and the first occurrence of a name wins. A
                // non-empty item list with no such packs leaves all five lists empty.
                if (item.stickerType != 2 ||
                    BaseStickerPanel.extraNameList.contains(item.name)) {
                    continue;
                }
                // Recorded before adding, so the position equals the new panel's index. For
                // example, items [type-1 pack A, bodyabs, type-2 pack T] give bodyabs 0 and T 1.
                CloudStoreManager.getInstance()
                    .setStickerUiPosition(item, BaseStickerPanel.nameList.size());

                // bodyabs and tattoogeneral, matched ignoring case, use built-in icons and panel
                // classes with a false second flag. Any other pack becomes a cloud panel carrying
                // its unlocked state.
                if (item.name.equalsIgnoreCase("bodyabs")) {
                    BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4q));
                    BaseStickerPanel.nameList.add("DarkForcesStickerPanel");
                    BaseStickerPanel.extraNameList.add(item.name);
                    BaseStickerPanel.flagList.add(false);
                    BaseStickerPanel.secondFlagList.add(false);
                } else if (item.name.equalsIgnoreCase("tattoogeneral")) {
                    BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4s));
                    BaseStickerPanel.nameList.add("GeneralStickerPanel");
                    BaseStickerPanel.extraNameList.add(item.name);
                    BaseStickerPanel.flagList.add(false);
                    BaseStickerPanel.secondFlagList.add(false);
                } else {
                    BaseStickerPanel.objectList.add(f.a(item));
                    BaseStickerPanel.nameList.add("CloudStickerPanel");
                    BaseStickerPanel.extraNameList.add(item.name);
                    BaseStickerPanel.flagList.add(false);
                    BaseStickerPanel.secondFlagList.add(item.isUnlocked());
                }
            }
        }
        Logger.debug("TattooFragment", "BaseStickerPanel.sStickerPanelLabel = " + BaseStickerPanel.extraNameList.size());
    }

    /**
     * Stores each selected page so the next onViewCreated reopens it.
     */
    @Override
    public void onPageSelected(int position) {
        AppPreferences.getPreferences(CollageMakerApplication.getInstance()).edit()
                .putInt("DefaultBodyPager", position)
                .apply();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // ignore this function
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // ignore this function
    }

    @Override
    public void onUnlockChanged(int type, boolean ok) {
        // One-shot: after the first successful type-0 unlock it rebuilds the lists, refreshes
        // pager and tabs, and unregisters.
        Logger.debug("TattooFragment", "onStoreDataChanged");
        if ((type == 0) && ok) {
            findBackgroundView();
            mViewPager.getAdapter().notifyDataSetChanged();
            mPageIndicator.populateTabs();
            CloudStoreManager.getInstance().removeUnlockListener(this);
        }
    }

    @Override
    public void onStart(String productId) {

    }

    @Override
    public void onProgress(String productId, int progress) {

    }

    @Override
    public void onSuccess(String productId) {
        // Unlike StickerFragment, it does not filter by product id: every finished download
        // rebuilds the tattoo panels while keeping the selected pack selected.
        if (mViewPager == null) {
            return;
        }
        // Clamps the current page into range to read the selected pack's name before the lists are
        // cleared; for example, 4 with 3 panels becomes 2.
        int index = mViewPager.getCurrentItem();
        if (index >= BaseStickerPanel.extraNameList.size()) {
            index = BaseStickerPanel.extraNameList.size() - 1;
        } else if (index < 0) {
            index = 0;
        }

        String selectedName = !BaseStickerPanel.extraNameList.isEmpty() ? BaseStickerPanel.extraNameList.get(index) : "";

        BaseStickerPanel.objectList.clear();
        BaseStickerPanel.nameList.clear();
        BaseStickerPanel.extraNameList.clear();
        BaseStickerPanel.flagList.clear();
        BaseStickerPanel.secondFlagList.clear();

        // Repeats the non-empty branch of findBackgroundView without its built-in fallback,
        // tracking where the selected name lands; if that name is gone, index stays 0.
        index = 0;
        for (CloudStoreSticker item : CloudStoreManager.getInstance().getStickerItems()) {
            if (item.stickerType != 2 ||
                BaseStickerPanel.extraNameList.contains(item.name)) {
                continue;
            }
            if (TextUtils.equals(item.name, selectedName)) {
                index = BaseStickerPanel.nameList.size();
            }
            CloudStoreManager.getInstance()
                .setStickerUiPosition(item, BaseStickerPanel.nameList.size());

            if (item.name.equalsIgnoreCase("bodyabs")) {
                BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4q));
                BaseStickerPanel.nameList.add("DarkForcesStickerPanel");
                BaseStickerPanel.extraNameList.add(item.name);
                BaseStickerPanel.flagList.add(false);
                BaseStickerPanel.secondFlagList.add(false);
            } else if (item.name.equalsIgnoreCase("tattoogeneral")) {
                BaseStickerPanel.objectList.add(Integer.valueOf(photogridmaker.photocollagemaker.photogrid.R.drawable.a4s));
                BaseStickerPanel.nameList.add("GeneralStickerPanel");
                BaseStickerPanel.extraNameList.add(item.name);
                BaseStickerPanel.flagList.add(false);
                BaseStickerPanel.secondFlagList.add(false);
            } else {
                BaseStickerPanel.objectList.add(f.a(item));
                BaseStickerPanel.nameList.add("CloudStickerPanel");
                BaseStickerPanel.extraNameList.add(item.name);
                BaseStickerPanel.flagList.add(false);
                BaseStickerPanel.secondFlagList.add(item.isUnlocked());
            }
        }

        // The adapter is notified before the pager moves, so setCurrentItem works against the
        // rebuilt panels; then the tabs are rebuilt and the same tab is selected.
        mViewPager.getAdapter().notifyDataSetChanged();

        mViewPager.setCurrentItem(index, false);

        mPageIndicator.populateTabs();
        mPageIndicator.selectTab(index);
    }

    @Override
    public void onFailure(String productId) {

    }

    /**
     * No-op while the pager is unbound; otherwise it jumps to the position last recorded for the
     * name through CloudStoreManager, which StickerFragment's rebuilds also write.
     */
    public void selectPanelByName(String name) {
        if (mViewPager != null) {
            CloudStoreManager mgr = CloudStoreManager.getInstance();
            mViewPager.setCurrentItem(mgr.getStickerUiPosition(name));
        }
    }
}
