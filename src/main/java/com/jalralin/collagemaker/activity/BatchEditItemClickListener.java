/*
 * Handles single taps on the batch editor's background list. Each tapped row whose tag is a
 * StoreItem2 leads to one of these outcomes: the item is queued for download, the store opens, the
 * image picker opens, blur adjustment starts, white fill is applied, or the item opens in the
 * background fragment with an attribute code. The item's name picks a type. The type either takes
 * an early action or sets an attribute, and a Pro asset then replaces that attribute with 32. Taps
 * share state with BatchEditActivity through its centrePos, lockedIds and bgPanel fields.
 */
package com.jalralin.collagemaker.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.GestureItemTouchListener;
import unnamed.Logger;
import unnamed.StoreAsset;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

class BatchEditItemClickListener extends GestureItemTouchListener {
    final BatchEditActivity activity;

    BatchEditItemClickListener(BatchEditActivity activity, RecyclerView recyclerView) {
        super(recyclerView);
        this.activity = activity;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder viewHolder, int position) {
        // Rows whose tag is not a StoreItem2 are ignored. The cast below assumes every such row's
        // holder is an EffectAdapter.EffectHolder.
        if (viewHolder.itemView.getTag() instanceof StoreItem2) {
            EffectAdapter.EffectHolder holder = (EffectAdapter.EffectHolder) viewHolder;
            // The thumbnail's window coordinates go into the activity's shared centrePos array
            // before any branch, so every outcome below sees the tapped position.
            holder.thumbnail.getLocationInWindow(activity.centrePos);
            StoreItem2 effectItem = (StoreItem2) viewHolder.itemView.getTag();
            activity.hideSubMenu();
            // A store item that is not downloaded yet is queued for download and remembered in
            // lockedIds instead of being applied.
            if (effectItem.isStoreItem && !CloudStoreManager.isItemReady(effectItem.asset)) {
                activity.lockedIds.add(effectItem.asset.name);
                CloudStoreManager.getInstance().downloadItem(effectItem.asset, false);
                return;
            }
            // Attribute 2 survives only for a Blur tap on an already selected thumbnail. A name
            // outside the list below leaves type at -1, reaches the default branch and gives 16.
            int attribute = 2;
            int type = -1;
            // Names are matched exactly and case-sensitively. Any other name leaves type at -1.
            switch (effectItem.name) {
                case "Store":
                    type = 0;
                    break;
                case "Custom":
                    type = 1;
                    break;
                case "Blur":
                    type = 2;
                    break;
                case "White":
                    type = 3;
                    break;
                case "Color":
                    type = 4;
                    break;
                case "G1":
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    // The badge is hidden and its preference cleared only while the badge is
                    // shown, so later taps skip the preference write.
                    if (ViewUtils.isViewShown(holder.newBadge)) {
                        ViewUtils.setVisibleOrGone(holder.newBadge, false);
                        AppPreferences.setShowStoreNew(activity, false);
                    }
                    BatchEditActivity.openStoreBgFragment(activity);
                    return;
                case 1:
                    activity.openImagePicker();
                    return;
                case 2:
                    // The first tap on Blur selects it and enters blur adjustment. A tap when it
                    // is already selected falls through with attribute 2 to showBgFragment.
                    if (!holder.thumbnail.isSelected()) {
                        activity.selectBgItem(position);
                        activity.bgPanel.enterBlurAdjust();
                        Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
                        return;
                    }
                    break;
                case 3:
                    // -1 is opaque white
                    activity.bgPanel.setColor(4, -1);
                    activity.selectBgItem(position);
                    return;
                case 4:
                    attribute = 1;
                    break;
                case 5:
                    attribute = 8;
                    break;
                default:
                    attribute = 16;
                    break;
            }
            StoreAsset asset = effectItem.asset;
            // A Pro asset overrides whatever attribute the type chose with 32.
            if (asset != null && asset.isPro()) {
                attribute = 32;
            }
            activity.showBgFragment(effectItem, attribute);
        }
    }
}
