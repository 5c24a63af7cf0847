/*
 * Handles taps on the frame background list, where each item carries a StoreItem2 in its view tag
 * and its name picks the action. Store items not yet on the device are queued for download and go
 * no further. Store, Select, Custom, White and an unselected Blur act directly on the fragment or
 * FrameBgPresenter; other names, and a Blur that is already selected, open a background
 * sub-fragment with a mode number.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStoreManager;

import unnamed.FrameBgPresenter;
import unnamed.GestureItemTouchListener;
import unnamed.Logger;
import unnamed.StoreAsset;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

class FrameBgItemClick
  extends GestureItemTouchListener
{
  final FrameBgListFragment fragment;
  
  FrameBgItemClick(FrameBgListFragment paramFrameBgListFragment, RecyclerView paramRecyclerView)
  {
    super(paramRecyclerView);
    fragment = paramFrameBgListFragment;
  }
  
  @Override
  public void onItemSingleTap(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // Taps on views whose tag isn't a StoreItem2 are ignored.
    if ((paramViewHolder.itemView.getTag() instanceof StoreItem2))
    {
      EffectAdapter.EffectHolder localEffectHolder = (EffectAdapter.EffectHolder)paramViewHolder;
      // The thumbnail's window position is stored in fragment.location before any branch, so it is
      // set even when the tap only starts a download.
      localEffectHolder.thumbnail.getLocationInWindow(fragment.location);
      StoreItem2 localStoreItem = (StoreItem2)paramViewHolder.itemView.getTag();
      fragment.hideProgress();
      // Store items that are not downloaded yet are queued for download first
      if ((localStoreItem.isStoreItem) && (!CloudStoreManager.isItemReady(localStoreItem.asset)))
      {
        fragment.downloadList.add(localStoreItem.asset.name);
        CloudStoreManager.getInstance().downloadItem(localStoreItem.asset, false);
        return;
      }
      fragment.mItemView.clearPicker();
      fragment.mItemView.invalidate();
      fragment.adapter.setTextColor(-11184811);
      // Index 1 is the Select entry, as its case below sets it; any other tap first clears that
      // selection, while Select sets it back to 1.
      if (fragment.adapter.getSelectedIndex() == 1) {
        fragment.setSelectedIndex(-1);
      }
      int i = 1;
      switch (localStoreItem.name)
      {
      case "Store": 
        if (ViewUtils.isViewShown(localEffectHolder.newBadge))
        {
          ViewUtils.setVisibleOrGone(localEffectHolder.newBadge, false);
          AppPreferences.setShowStoreNew(fragment.context, false);
        }
        fragment.openStore();
        return;
      case "Select": 
        fragment.setSelectedIndex(1);
        fragment.mGridContainerItem.getForegroundItem().setBackgroundId("Select");
        // The callback gets each picked colour, applies it through the presenter and tints the
        // list text with it; the text colour was reset just above.
        fragment.mItemView.startColorPick(paramColor -> {
          ((FrameBgPresenter) fragment.presenter).applyColor(paramColor);
          fragment.adapter.setTextColor(paramColor);
        }, false);
        return;
      case "Custom": 
        fragment.pickCustomImage();
        return;
      case "Blur": 
        if (localEffectHolder.thumbnail.isSelected())
        {
          // A second tap on the already selected Blur thumbnail leaves the switch with mode 2 and
          // opens the background fragment instead of applying blur again.
          i = 2;
          break;
        }
        fragment.setSelectedIndex(paramInt);
        ((FrameBgPresenter) fragment.presenter).applyBlur();
        Logger.debug("TesterLog-Blur BG", "点击切换到调节模糊等级");
        return;
      case "White": 
        Logger.debug("TesterLog-Background", "选取白色");
        // White is applied and selected only when editing is ready. Otherwise the tap
        // does nothing.
        if (fragment.isEditReady())
        {
          ((FrameBgPresenter) fragment.presenter).applyWhite();
          fragment.setSelectedIndex(paramInt);
        }
        return;
      case "Color": 
        break;
      case "G1": 
        i = 8;
        break;
      default: 
        i = 16;
        break;
      }
      StoreAsset localStoreAsset = localStoreItem.asset;
      // A pattern asset overrides the name-based mode with 32; e.g. "G1" without an asset opens
      // with 8, while any item whose asset has pattern set opens with 32. The values 1, 8, 16 and
      // 32 are the bgMode cases ImageBackgroundClick handles.
      int j = (localStoreAsset != null) && (localStoreAsset.pattern) ? 32 : i;
      fragment.openBackgroundFragment(localStoreItem, j);
    }
  }
}
