/*
 * Dispatches taps in the background category list. Taps on items whose view tag is not a
 * StoreItem2 are ignored. Store items that are not ready are queued for download and recorded in
 * mDownloadList. White, Select, Store, Custom and a first tap on Blur act directly. Color, G1, a
 * second tap on Blur and any other name pick mode 1, 8, 2 or 16, which becomes 32 for pattern
 * assets, and pass it to openBgFragment.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.BackgroundPresenter;
import unnamed.GestureItemTouchListener;
import unnamed.Logger;
import unnamed.StoreAsset;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

class FreeBgListItemListener extends GestureItemTouchListener {
    final FreeBgListFragment fragment;
    FreeBgListItemListener(FreeBgListFragment fragment, RecyclerView view){
        super(view);
        this.fragment = fragment;
    }
    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder vh, int pos) {
        if(!(vh.itemView.getTag() instanceof StoreItem2))
            return;
        EffectAdapter.EffectHolder holder = (EffectAdapter.EffectHolder) vh;
        // The thumbnail's window position is stored in mCentrePos before any branch, so it is
        // recorded even for taps that start a download.
        holder.thumbnail.getLocationInWindow(fragment.mCentrePos);
        StoreItem2 bgItem = (StoreItem2) vh.itemView.getTag();
        fragment.hideProgress();
        // Non-store items and ready store items skip this block. A tap on a pending item returns
        // without changing the selection, colour picking or background.
        if (bgItem.isStoreItem && !CloudStoreManager.isItemReady(bgItem.asset)){
            //Download
            fragment.mDownloadList.add(bgItem.asset.name);
            CloudStoreManager.getInstance().downloadItem(bgItem.asset, false);
            return;
        }
        // Any colour picking in progress is stopped and the adapter's text colour is reset before
        // the new choice, so moving away from Select ends picking mode.
        fragment.mFreeItemView.stopColorPicking();
        fragment.mFreeItemView.invalidate();
        fragment.mAdapter.setTextColor(0xFF555555);
        // Every path that reaches openBgFragment sets mode in the switch, so this 1 is only a
        // default.
        int mode = 1;
        // Index 1 is the position the Select entry selects below, so leaving it clears the
        // selection with -1 before the new item is handled.
        if(fragment.mAdapter.getSelectedIndex() == 1){
            FreeBgListFragment.selectItem(fragment, -1);
        }
        switch (bgItem.name){
            case "White":
                Logger.debug("TesterLog-Background", "选取白色");
                ((BackgroundPresenter)fragment.presenter).setWhiteBg();
                FreeBgListFragment.selectItem(fragment, pos);
                return;
            case "Select":
                FreeBgListFragment.selectItem(fragment, 1);
                FreeItemManager.getInstance().getBackgroundManager().setKey("Select");
                // Each picked colour is applied through the presenter and the background manager,
                // and the adapter's text colour is set to it.
                fragment.mFreeItemView.startColorPicking((color)->{
                    ((BackgroundPresenter)fragment.presenter).setBgColor(color);
                    FreeItemManager.getInstance().getBackgroundManager().apply();
                    fragment.mAdapter.setTextColor(color);
                }, false);
                return;
            case "Color":
                mode = 1;
                break;
            case "G1" :
                mode = 8;
                break;
            case "Store" :
                if (ViewUtils.isViewShown(holder.newBadge)) {
                    ViewUtils.setVisibleOrGone(holder.newBadge, false);
                    AppPreferences.setShowStoreNew(fragment.context, false);
                }
                FreeBgListFragment.showStoreFragment(fragment);
                return;
            case "Custom" :
                fragment.pickCustomBackground();
                return;
            case "Blur" :
                // Blur needs two taps. The first selects it and shows the blur level control; a
                // tap on an already selected thumbnail opens the background fragment in mode 2.
                if(holder.thumbnail.isSelected()){
                    mode = 2;
                } else {
                    FreeBgListFragment.selectItem(fragment, pos);
                    // The blur level is shown only when the shared manager exists; the selection
                    // happens either way.
                    if (FreeItemManager.getInstance().getBackgroundManager() != null) {
                        ((BackgroundPresenter)fragment.presenter).showBlurLevel();
                    }
                    Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    return;
                }
                break;
            default:
                // Any name not listed above opens in mode 16.
                mode = 16;
        }

        StoreAsset asset = bgItem.asset;
        // A pattern asset overrides whatever mode the switch chose. For example, an item that fell
        // to default goes from 16 to 32.
        if(asset != null && asset.pattern) {
            mode = 32;
        }

        fragment.openBgFragment(bgItem, mode);
    }
}
