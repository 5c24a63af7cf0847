/*
 * Handles taps in the background detail list by fragment.bgMode: 16 and 32 apply the pattern whose
 * Uri is in the tapped view's tag, 8 applies a gradient by position, 1 applies the tapped colour,
 * and other modes do nothing. Colours from the Morandi and Trendy lists may be gated by a store
 * item, in which case the unlock view is shown instead of applying the colour.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppColorLists;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.GestureItemTouchListener;
import unnamed.ImageBackgroundPresenter;
import unnamed.StoreItemCache;

class ImageBackgroundClick
  extends GestureItemTouchListener
{
  final ImageBackgroundFragment fragment;
  
  ImageBackgroundClick(ImageBackgroundFragment paramImageBackgroundFragment, RecyclerView paramRecyclerView)
  {
    super(paramRecyclerView);
    fragment = paramImageBackgroundFragment;
  }
  
  @Override
  public void onItemSingleTap(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    fragment.updateCenterRect();
    switch (fragment.bgMode)
    {
    default: 
      return;
    case 32: 
    case 16: 
      // Only pattern taps set fragment.changed; gradient and colour taps leave it as it is.
      fragment.changed = true;
      fragment.patternAdapter.setSelectedIndex(paramInt);
      ((ImageBackgroundPresenter)fragment.presenter).applyPattern(fragment.bgMode, (Uri)paramViewHolder.itemView.getTag());
      return;
    case 8: 
      fragment.patternAdapter.setSelectedIndex(paramInt);
      ((ImageBackgroundPresenter)fragment.presenter).applyGradient(paramInt);
      return;
    case 1: 
      break;
    }
    ColorAdapter.ColorHolder localColorHolder = (ColorAdapter.ColorHolder)paramViewHolder;
    if ((localColorHolder != null) && (localColorHolder.getColorView() != null))
    {
      int i = localColorHolder.getColorView().getColor();
      // Colors from locked packs open the unlock view instead of being applied
      boolean bool = (!f.g(fragment.context)) && (((AppColorLists.MORANDI_COLORS.contains(Integer.valueOf(i))) && (f.a((Context)fragment.context, "color_morandi"))) || ((AppColorLists.TRENDY_COLORS.contains(Integer.valueOf(i))) && (f.a((Context)fragment.context, "color_trendy"))));
      if (bool)
      {
        // Morandi is checked first, so a colour listed in both packs takes the Morandi store item.
        if (AppColorLists.MORANDI_COLORS.contains(Integer.valueOf(i))) {
          fragment.storeItem = StoreItemCache.getItem("color_morandi");
        } else if (AppColorLists.TRENDY_COLORS.contains(Integer.valueOf(i))) {
          fragment.storeItem = StoreItemCache.getItem("color_trendy");
        }
        // With no cached store item the tap falls through and the colour is applied as if
        // unlocked.
        if (fragment.storeItem != null)
        {
          fragment.bgId = fragment.storeItem.name;
          fragment.showUnlockView(fragment.storeItem, fragment.storeItem.getTitle() + fragment.getString(R.string.ci));
          // Returning here keeps the previous colour and list selection, with bgId set to the
          // store item's name.
          return;
        }
      }
      fragment.hideUnlockView();
      ((ImageBackgroundPresenter)fragment.presenter).applyColor(i);
    }
    // Reached for applied colours and also when the holder has no colour view, so the selection
    // can move without a colour change.
    fragment.colorAdapter.setSelectedPosition(paramInt);
  }
}
