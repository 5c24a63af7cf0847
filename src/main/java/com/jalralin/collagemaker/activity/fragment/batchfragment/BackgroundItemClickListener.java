/*
 * Turns single taps on the background list into changes on the fragment's presenter, choosing the
 * action by the fragment's bgMode: 1 handles colors, 8 handles patterns, and 16 or 32 handle image
 * backgrounds. It reads and writes BatchBackgroundFragment fields directly (selectedItem, bgId,
 * changed) and drives its adapters. It relies on the fragment's presenter being a
 * BatchBackgroundPresenter.
 */
package com.jalralin.collagemaker.activity.fragment.batchfragment;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppColorLists;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BatchBackgroundPresenter;
import unnamed.GestureItemTouchListener;
import unnamed.StoreItemCache;

class BackgroundItemClickListener extends GestureItemTouchListener {
    final BatchBackgroundFragment mFragment;

    BackgroundItemClickListener(BatchBackgroundFragment fragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.mFragment = fragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder v, int position) {
        // Any other bgMode value leaves the tap with no effect.
        switch(this.mFragment.bgMode) {
            case 1:
                ColorAdapter.ColorHolder colorHolder = (ColorAdapter.ColorHolder)v;
                if (colorHolder != null && colorHolder.getColorView() != null) {
                    int colorId = colorHolder.getColorView().getColor();
                    // The color is usable when the f.g check on the context passes, or when, for
                    // each palette, the color is outside it or that palette's f.a check fails. For
                    // example, a color only in MORANDI_COLORS is usable when f.a(context,
                    // "color_morandi") is false.
                    boolean isFreeToUse = com.bumptech.glide.load.f.g(this.mFragment.context) || (!AppColorLists.MORANDI_COLORS.contains(colorId) || !com.bumptech.glide.load.f.a(this.mFragment.context, "color_morandi")) && (!AppColorLists.TRENDY_COLORS.contains(colorId) || !com.bumptech.glide.load.f.a(this.mFragment.context, "color_trendy"));
                    if (!isFreeToUse) {
                        // Lists are tested in this order, so a color found in both lists is looked
                        // up under the Morandi key.
                        if (AppColorLists.MORANDI_COLORS.contains(colorId)) {
                            this.mFragment.selectedItem = StoreItemCache.getItem("color_morandi");
                        } else if (AppColorLists.TRENDY_COLORS.contains(colorId)) {
                            this.mFragment.selectedItem = StoreItemCache.getItem("color_trendy");
                        }

                        // When the cache has no item for the key, the code falls through and the
                        // color is applied as if usable.
                        if (this.mFragment.selectedItem != null) {
                            this.mFragment.bgId = this.mFragment.selectedItem.name;
                            this.mFragment.showUnlockView(this.mFragment.selectedItem, this.mFragment.selectedItem.getTitle() + this.mFragment.getString(R.string.ci));
                            // Returning here skips both setColor and the adapter update, so the
                            // highlight stays on the previous position.
                            return;
                        }
                    }
                    this.mFragment.hideUnlockView();
                    ((BatchBackgroundPresenter)this.mFragment.presenter).setColor(this.mFragment.bgMode, colorId);
                }
                // This runs even when the holder or its color view is null, so the highlight can
                // move without a color being set.
                this.mFragment.colorAdapter.setSelectedPosition(position);
                break;
            case 8:
                this.mFragment.patternAdapter.setSelectedIndex(position);
                ((BatchBackgroundPresenter)this.mFragment.presenter).setPattern(position);
                break;
            case 16:
            case 32:
                // Only image backgrounds set the changed flag; color and pattern taps leave it as
                // it was.
                this.mFragment.changed = true;
                this.mFragment.patternAdapter.setSelectedIndex(position);
                ((BatchBackgroundPresenter)this.mFragment.presenter).setImageBackground(this.mFragment.bgMode, (Uri)v.itemView.getTag());
                break;
        }

    }
}
