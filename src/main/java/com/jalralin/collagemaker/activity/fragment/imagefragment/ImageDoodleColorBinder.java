/*
 * Handles single taps in the doodle color list. It reads the tapped holder's color and then takes
 * one of two paths. It may show the unlock view for that color's palette entry from
 * StoreItemCache. Otherwise it applies the color to the fragment and marks the tapped position as
 * selected. The listener writes into the fragment's prefKey, its unlock view and its colorAdapter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppColorLists;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.GestureItemTouchListener;
import unnamed.StoreItem;
import unnamed.StoreItemCache;

class ImageDoodleColorBinder extends GestureItemTouchListener {
    final ImageDoodleFragment fragment;

    ImageDoodleColorBinder(ImageDoodleFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder viewHolder, int i) {
        ColorAdapter.ColorHolder colorHolder = (ColorAdapter.ColorHolder) viewHolder;
        // A tap on a holder with no color view is ignored, so the selection and unlock state stay
        // as they were.
        if (colorHolder != null && colorHolder.getColorView() != null) {
            int colorId = colorHolder.getColorView().getColor();
            // Colors from a locked palette open the store entry instead of being applied
            boolean willLock = (!f.g(fragment.context) && (AppColorLists.MORANDI_COLORS.contains(colorId) && f.a((Context) fragment.context, "color_morandi") || AppColorLists.TRENDY_COLORS.contains(colorId) && f.a((Context) fragment.context, "color_trendy"))) ? true : false;
            if (willLock) {
                // The morandi list is checked before the trendy list, so a color found in both
                // maps to the morandi store entry.
                StoreItem storeItem = null;
                if (AppColorLists.MORANDI_COLORS.contains(colorId)) {
                    storeItem = StoreItemCache.getItem("color_morandi");
                } else if (AppColorLists.TRENDY_COLORS.contains(colorId)) {
                    storeItem = StoreItemCache.getItem("color_trendy");
                }
                // If the cache has no entry for the palette, control falls through and the color
                // is applied as if it were unlocked.
                if (storeItem != null) {
                    fragment.prefKey = storeItem.name;
                    fragment.showUnlockView(storeItem, storeItem.name + fragment.getString(R.string.ci));
                    return;
                }
            }
            // Any unlock view already showing is hidden before the color is applied, so it does
            // not stay visible after an allowed pick.
            fragment.hideUnlockView();
            fragment.setWidthLevel(colorId);
            fragment.colorAdapter.setSelectedPosition(i);
        }
    }
}
