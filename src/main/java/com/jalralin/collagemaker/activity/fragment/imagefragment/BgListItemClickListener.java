/*
 * Handles single taps on rows of the image background list and routes each tapped StoreItem2
 * either to an immediate action or to the background editor. A store item whose asset is not ready
 * is queued in the fragment's mDownloadList and downloaded instead of applied. The named entries
 * Store, Select, Custom, Blur and White act directly and return. Every other row picks an editor
 * mode and goes through openBgFragment, after which a one-time circle hint may be switched off.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.DensityUtils;
import unnamed.GestureItemTouchListener;
import unnamed.ImageBgListPresenter;
import unnamed.Logger;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

class BgListItemClickListener extends GestureItemTouchListener {
    final ImageBgListFragment bgListFragment;

    BgListItemClickListener(ImageBgListFragment bgListFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.bgListFragment = bgListFragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder vh, int position) {
        // Taps on rows whose tag is not a StoreItem2 do nothing.
        if (vh.itemView.getTag() instanceof StoreItem2) {
            EffectAdapter.EffectHolder holder = (EffectAdapter.EffectHolder) vh;
            // The thumbnail's window position is written into mCentre before any branch, so every
            // path, including a started download, leaves the last tapped location there.
            holder.thumbnail.getLocationInWindow(bgListFragment.mCentre);
            StoreItem2 item = (StoreItem2) vh.itemView.getTag();
            bgListFragment.hideProgress();
            // A store item that is not ready applies nothing. Its asset name in mDownloadList
            // marks the row as queued, and the download is started.
            if (item.isStoreItem && !CloudStoreManager.isItemReady(item.asset)) {
                bgListFragment.mDownloadList.add(item.asset.name);
                CloudStoreManager.getInstance().downloadItem(item.asset, false);
                return;
            }

            bgListFragment.mItemView.clearPicker();
            bgListFragment.mItemView.invalidate();

            // Resets the adapter's text color to a fixed value; the Select branch below replaces
            // it with each picked color.
            bgListFragment.mAdapter.setTextColor(-11184811);

            // Leaving the Select entry at index 1 clears the list selection first; the Select case
            // then selects index 1 again.
            if (bgListFragment.mAdapter.getSelectedIndex() == 1) {
                ImageBgListFragment.selectItem(bgListFragment, -1);
            }

            int selectMode;
            switch (item.name) {
                case "Store":
                    if (ViewUtils.isViewShown(holder.newBadge)) {
                        ViewUtils.setVisibleOrGone(holder.newBadge, false);
                        AppPreferences.setShowStoreNew(bgListFragment.context, false);
                    }

                    ImageBgListFragment.openStore(bgListFragment);
                    return;
                case "Select":
                    bgListFragment.updateBlurRect();
                    ImageBgListFragment.selectItem(bgListFragment, 1);
                    ItemUtils.getCollageBackground().setBackgroundId("Select", false);
                    bgListFragment.mItemView.startColorPick(color -> {
                        ((ImageBgListPresenter) bgListFragment.presenter).applyPickedColor(color);
                        bgListFragment.mAdapter.setTextColor(color);
                    }, false);
                    return;
                case "Custom":
                    bgListFragment.pickImage();
                    return;
                case "Blur":
                    bgListFragment.updateBlurRect();
                    // A second tap on the already selected Blur thumbnail opens the editor in mode
                    // 2 instead of reapplying blur.
                    if (holder.thumbnail.isSelected()) {
                        selectMode = 2;
                        break;
                    }
                    ImageBgListFragment.selectItem(bgListFragment, position);
                    ((ImageBgListPresenter) bgListFragment.presenter).applyBlurBackground();
                    Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    return;
                case "White":
                    bgListFragment.updateBlurRect();
                    Logger.debug("TesterLog-Background", "选取白色");
                    // White is applied and selected only when the fragment reports it is ready for
                    // editing; otherwise the tap has no effect.
                    if (bgListFragment.isEditReady()) {
                        ((ImageBgListPresenter) bgListFragment.presenter).applyWhiteBackground();
                        ImageBgListFragment.selectItem(bgListFragment, position);
                    }
                    return;
                case "Color":
                    selectMode = 1;
                    break;
                case "G1": // gradient
                    selectMode = 8;
                    break;
                default:
                    selectMode = 16;
                    break;
            }

            // Pattern assets override the mode chosen above, so a Color, G1 or other row with a
            // pattern asset opens in mode 32.
            if (item.asset != null && item.asset.pattern) {
                selectMode = 32;
            }

            bgListFragment.openBgFragment(item, selectMode);

            // The hint circle lasts only until the first editor opened from the layout screen. The
            // preference defaults to true and is then set false, and the app version code is
            // stored with it.
            if (bgListFragment.mFromLayout && AppPreferences.getPreferences(bgListFragment.context)
                    .getBoolean("enabledShowAnimCircle", true)) {
                AppPreferences.setEnabledShowAnimCircle(bgListFragment.context, false);
                AppPreferences.setAnimCircleVersion(bgListFragment.context,
                        DensityUtils.getVersionCode(bgListFragment.context));
                bgListFragment.setAnimCircleVisible(false);
            }
        }
    }
}
