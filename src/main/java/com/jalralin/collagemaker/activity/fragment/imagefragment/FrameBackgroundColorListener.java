/*
 * Handles single taps in FrameBackgroundFragment's list, choosing behaviour by fragment.bgMode.
 * Mode 1 applies a tapped color or shows an unlock prompt for a locked pack color, mode 8 applies
 * a pattern by index, and modes 16 and 32 apply the Uri stored in the tapped item's tag. Selection
 * and state are written back to the fragment's fields, and the value goes to
 * FrameBackgroundPresenter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.content.Context;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppColorLists;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.FrameBackgroundPresenter;
import unnamed.GestureItemTouchListener;
import unnamed.StoreItemCache;

class FrameBackgroundColorListener extends GestureItemTouchListener {
    final FrameBackgroundFragment fragment;

    FrameBackgroundColorListener(FrameBackgroundFragment fragment,
                                 RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder holder, int i) {
        // Any other mode ignores the tap.
        switch (fragment.bgMode) {
            case 1:
                if (holder instanceof ColorAdapter.ColorHolder) {
                    ColorAdapter.ColorHolder colorHolder = (ColorAdapter.ColorHolder) holder;
                    if (colorHolder.getColorView() != null) {
                        int color = colorHolder.getColorView().getColor();
                        // A color from a pack that is not unlocked opens the unlock prompt instead of being applied
                        boolean flag = !(f.g(fragment.context)
                                || (!AppColorLists.MORANDI_COLORS.contains(Integer.valueOf(color)) || !f.a((Context) fragment.context, "color_morandi"))
                                && (!AppColorLists.TRENDY_COLORS.contains(Integer.valueOf(color)) || !f.a((Context) fragment.context, "color_trendy")));
                        // flag is true only when f.g returns false and the color is in
                        // MORANDI_COLORS with f.a(..., "color_morandi") true, or in TRENDY_COLORS
                        // with f.a(..., "color_trendy") true.
                        if (flag) {
                            // Morandi is checked first, so a color in both lists gets the Morandi
                            // store item.
                            if (AppColorLists.MORANDI_COLORS.contains(Integer.valueOf(color))) {
                                fragment.selectedStoreItem = StoreItemCache.getItem("color_morandi");
                            } else if (AppColorLists.TRENDY_COLORS.contains(Integer.valueOf(color))) {
                                fragment.selectedStoreItem = StoreItemCache.getItem("color_trendy");
                            }
                            // If the cache has no item, no prompt appears, yet the tap is still
                            // consumed by the return below.
                            if (fragment.selectedStoreItem != null) {
                                fragment.bgId = fragment.selectedStoreItem.name;
                                FrameBackgroundFragment owner = fragment;
                                String title = fragment.selectedStoreItem.getTitle() + fragment.getString(R.string.ci);
                                owner.showUnlockView(fragment.selectedStoreItem, title);
                            }
                            // Returning here skips setSelectedPosition, so the list selection does
                            // not move to the locked color.
                            return;
                        } else {
                            // The unlock view is hidden and the picker cleared before the color is
                            // applied.
                            fragment.hideUnlockView();
                            fragment.mItemView.clearPicker();
                            ((FrameBackgroundPresenter) fragment.presenter).applyColor(color);
                        }
                    }
                }
                // Also reached when the holder is not a ColorHolder or has no color view; then the
                // selection moves without anything being applied.
                fragment.colorAdapter.setSelectedPosition(i);
                return;
            case 8:
                fragment.patternAdapter.setSelectedIndex(i);
                ((FrameBackgroundPresenter) fragment.presenter).applyPattern(i);
                return;
            case 16:
            case 32:
                // Only the Uri modes mark the fragment as changed.
                fragment.changed = true;
                fragment.patternAdapter.setSelectedIndex(i);
                ((FrameBackgroundPresenter) fragment.presenter).applyBackgroundUri(fragment.bgMode, (Uri) holder.itemView.getTag());
                return;
        }
    }
}
