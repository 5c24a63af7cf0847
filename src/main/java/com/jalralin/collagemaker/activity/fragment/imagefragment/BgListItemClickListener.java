package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.DensityUtils;
import unnamed.GestureItemTouchListener;
import unnamed.ImageBgPresenter;
import unnamed.Logger;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

/**
 * Handles taps in the image background list; only rows tagged with a StoreItem2 respond.
 */
class BgListItemClickListener extends GestureItemTouchListener {
    final ImageBgListFragment bgListFragment;

    BgListItemClickListener(ImageBgListFragment bgListFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.bgListFragment = bgListFragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder vh, int position) {
        if (vh.itemView.getTag() instanceof StoreItem2) {
            EffectAdapter.ViewHolder holder = (EffectAdapter.ViewHolder) vh;
            // The thumbnail position is recorded before anything else so the fragment can read it
            // when opening an editor.
            holder.thumbnail.getLocationInWindow(bgListFragment.location);
            StoreItem2 item = (StoreItem2) vh.itemView.getTag();
            bgListFragment.resetBgSelection();
            // An item not yet downloaded is queued and downloaded instead of applied, and the tap
            // ends there.
            if (item.downloadable && !CloudStoreManager.isItemReady(item.storeItem)) {
                bgListFragment.mDownloadList.add(item.storeItem.storeId);
                CloudStoreManager.getInstance().downloadItem(item.storeItem, false);
                return;
            }

            bgListFragment.itemView.clearPicker();
            bgListFragment.itemView.invalidate();

            bgListFragment.mAdapter.setTextColor(-11184811);

            // Index 1 is the "Select" picker slot (set below), so tapping any other item clears
            // that selection.
            if (bgListFragment.mAdapter.getSelectedIndex() == 1) {
                bgListFragment.setSelectedIndex(-1);
            }

            int selectMode;
            // Modes are Color 1, G1 8, a repeated Blur tap 2, and everything else 16; diffuse
            // store items override to 32. Store, Select, Custom, White and a first Blur tap return
            // without opening an editor.
            switch (item.id) {
                case "Store":
                    if (ViewUtils.isViewShown(holder.newBadge)) {
                        ViewUtils.setVisibleOrGone(holder.newBadge, false);
                        AppPreferences.setShowStoreNew(bgListFragment.mContext, false);
                    }

                    bgListFragment.openStore();
                    return;
                case "Select":
                    bgListFragment.updateBlurRect();
                    bgListFragment.setSelectedIndex(1);
                    bgListFragment.editor.getItemManager().select("Select", ItemUtils.getCurrentItem());
                    bgListFragment.itemView.startColorPick(color -> {
                        ((ImageBgPresenter) bgListFragment.mPresenter).applyPickedColor(color);
                        bgListFragment.editor.getItemManager().refresh();

                        bgListFragment.mAdapter.setTextColor(color);
                    }, false);
                    return;
                case "Custom":
                    bgListFragment.pickImage();
                    return;
                case "Blur":
                    bgListFragment.updateBlurRect();
                    // A first tap on Blur applies the blur and selects it. A tap on the already
                    // selected Blur thumbnail opens the editor in mode 2.
                    if (holder.thumbnail.isSelected()) {
                        selectMode = 2;
                        break;
                    }
                    bgListFragment.setSelectedIndex(position);
                    ((ImageBgPresenter) bgListFragment.mPresenter).applyBlurBackground();
                    Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
                    return;
                case "White":
                    bgListFragment.updateBlurRect();
                    Logger.debug("TesterLog-Background", "选取白色");
                    // White is applied and selected only when editing is ready.
                    if (bgListFragment.isEditReady()) {
                        ((ImageBgPresenter) bgListFragment.mPresenter).applyWhiteBackground();
                        bgListFragment.setSelectedIndex(position);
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

            if (item.storeItem != null && item.storeItem.diffuse) {
                selectMode = 32;
            }

            bgListFragment.openBgFragment(item, selectMode);

            // Runs only when coming from the layout screen while the preference is still at its
            // default of true. It turns the circle animation off so it is not shown again.
            if (bgListFragment.mFromLayout && AppPreferences.getPreferences(bgListFragment.mContext)
                    .getBoolean("enabledShowAnimCircle", true)) {
                AppPreferences.setEnabledShowAnimCircle(bgListFragment.mContext, false);
                AppPreferences.setAnimCircleX(bgListFragment.mContext,
                        DensityUtils.getVersionCode(bgListFragment.mContext));
                bgListFragment.setAnimCircleVisible(false);
            }
        }
    }
}
