/*
 * Handles single taps in the background fragment's list, branching on the fragment's mode field.
 * Mode 1 treats the holder as a colour swatch: it either shows an unlock view for a locked colour
 * or applies the colour. Mode 8 selects a background by index. Modes 16 and 32 apply the Uri
 * stored as the item view's tag. All changes go through the fragment's fields and its presenter,
 * cast to BackgroundPresenter.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ColorAdapter;
import com.jalralin.collagemaker.appdata.AppColorLists;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BackgroundPresenter;
import unnamed.GestureItemTouchListener;
import unnamed.StoreItemCache;

class FreeBackgroundColorListener extends GestureItemTouchListener{
    final FreeBackgroundFragment fragment;
    FreeBackgroundColorListener(FreeBackgroundFragment fragment, RecyclerView view){
        super(view);
        this.fragment = fragment;
    }
    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder vh, int pos) {
        // Any mode other than 1, 8, 16 or 32 falls through the switch, and the tap does nothing.
        switch (fragment.mode){
            case 1:
                ColorAdapter.ColorHolder viewHolder = (ColorAdapter.ColorHolder) vh;
                // A null holder or colour view skips the colour handling, but the adapter
                // selection below still moves to pos.
                if (viewHolder != null && viewHolder.getColorView() != null) {
                    int color = viewHolder.getColorView().getColor();
                    // needDownload is true only when f.g returns false for the context and either
                    // the colour is in MORANDI_COLORS with f.a true for "color_morandi", or it is
                    // in TRENDY_COLORS with f.a true for "color_trendy".
                    boolean needDownload = !com.bumptech.glide.load.f.g(fragment.context)
                            && ((AppColorLists.MORANDI_COLORS.contains(Integer.valueOf(color))
                            && com.bumptech.glide.load.f.a(fragment.context, "color_morandi"))
                            || (AppColorLists.TRENDY_COLORS.contains(Integer.valueOf(color))
                            && com.bumptech.glide.load.f.a(fragment.context, "color_trendy")));
                    if(needDownload){
                        // MORANDI_COLORS is checked first, so a colour found in both lists
                        // resolves to the "color_morandi" store item.
                        if(AppColorLists.MORANDI_COLORS.contains(color)){
                            fragment.currentBg = StoreItemCache.getItem("color_morandi");
                        } else if(AppColorLists.TRENDY_COLORS.contains(color)){
                            fragment.currentBg = StoreItemCache.getItem("color_trendy");
                        }
                        // A null cache lookup leaves currentBg null, and the code falls through to
                        // apply the colour as if it were unlocked.
                        if (fragment.currentBg != null) {
                            fragment.bgId = fragment.currentBg.name;
                            fragment.showUnlockView(fragment.currentBg, fragment.currentBg.getTitle()+fragment.getString(R.string.ci));
                            // Returning here skips both the colour change and the selection
                            // update, so the highlighted swatch stays where it was.
                            return;
                        }
                    }
                    fragment.hideUnlockView();
                    ((BackgroundPresenter)fragment.presenter).setBgColor(color);
                }
                fragment.colorAdapter.setSelectedPosition(pos);
                break;
            case 8:
                fragment.backgroundAdapter.setSelectedIndex(pos);
                ((BackgroundPresenter)fragment.presenter).setBgIndex(pos);
                break;
            case 16:
            // Modes 16 and 32 share this branch, and the mode is passed on to setBgUri. The
            // changed flag is set only on this path.
            case 32:
                fragment.changed = true;
                fragment.backgroundAdapter.setSelectedIndex(pos);
                ((BackgroundPresenter)fragment.presenter).setBgUri(fragment.mode, (Uri) vh.itemView.getTag());
                break;
        }
    }
}
