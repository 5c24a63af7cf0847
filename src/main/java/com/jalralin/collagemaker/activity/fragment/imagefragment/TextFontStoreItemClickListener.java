/*
 * Handles taps in the text panel's special font list. Position 0 is a fixed first entry, and each
 * later position i maps to fonts.get(i - 1). A tap first clears the regular list's selection. It
 * then does one of three things: resets through the panel's ArtFontPresenter, sends a font that
 * needs payment down the store path, or applies the font through the presenter.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;

import java.util.List;

import unnamed.ArtFontPresenter;
import unnamed.FontInfo;
import unnamed.GestureItemTouchListener;
import unnamed.StoreItem;

class TextFontStoreItemClickListener extends GestureItemTouchListener {

    final List<FontInfo> fonts;

    final TextFontPanel panel;

    TextFontStoreItemClickListener(TextFontPanel textFontPanel, RecyclerView recyclerView, List<FontInfo> list) {
        super(recyclerView);
        panel = textFontPanel;
        fonts = list;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder viewHolder, int i) {
        panel.fontAdapter.setSelectedPosition(-1);
        // Position 0 has no backing FontInfo, so it selects itself and clears the presenter's item
        // selection instead of applying a font.
        if (i == 0) {
            panel.specialFontAdapter.setSelectedPosition(0);
            ((ArtFontPresenter) panel.presenter).clearItemSelection();
        } else {
            // The list has one leading entry, so positions are shifted down by one: tapping
            // position 3 reads fonts.get(2).
            FontInfo fontStoreItem = fonts.get(i - 1);
            // A type 1 font for which checkNeedPay is true is added to panel.fonts and passed to
            // f.a. The method then returns without changing the special list's selection or
            // applying the font.
            if (fontStoreItem.type == 1 && panel.checkNeedPay(fontStoreItem)) {
                panel.fonts.add(fontStoreItem);
                f.a((AppCompatActivity) panel.getActivity(), (StoreItem) fontStoreItem, "\u5546\u5e97");
                return;
            }
            panel.specialFontAdapter.setSelectedPosition(i);
            ((ArtFontPresenter) panel.presenter).applyFont((FontInfo) fonts.get(i - 1), i);
        }
    }
}
