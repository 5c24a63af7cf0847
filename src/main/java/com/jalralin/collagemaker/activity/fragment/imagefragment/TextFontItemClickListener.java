/*
 * Handles taps in the text panel's regular font list. The tapped font is applied to the text item
 * currently selected in the shared ItemHolder and saved as the last font. The panel is then asked
 * to redraw. Any selection in the special font list is cleared first, so only one list shows a
 * selection.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import unnamed.FontItem;
import unnamed.FontLoader;
import unnamed.GestureItemTouchListener;

/**
 * Applies a font from the regular font list to the current text item and redraws it.
 */
class TextFontItemClickListener extends GestureItemTouchListener {

    final TextFontPanel panel;

    TextFontItemClickListener(TextFontPanel textFontPanel, RecyclerView recyclerView) {
        super(recyclerView);
        panel = textFontPanel;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder viewHolder, int i) {
        // This runs before the null checks, so the special list loses its highlight even when the
        // tap ends up applying nothing.
        if (panel.specialFontAdapter != null) {
            panel.specialFontAdapter.setSelectedPosition(-1);
        }
        TextItem currentItem = ItemHolder.getInstance().getSelectedTextItem();
        FontItem item = panel.fontAdapter.getFont(i);
        // With no selected text item, or no font at position i, nothing is selected, saved or
        // redrawn.
        if (currentItem != null && item != null) {
            panel.fontAdapter.setSelectedPosition(i);
            // The font path is saved before the typeface is loaded and set on the item.
            AppPreferences.setLastFont(panel.context, item.path);
            currentItem.setTypeface(FontLoader.getTypeface(panel.context, item.path));
            currentItem.setFontName(item.path);
            // The item is marked as no longer using a preset style, since its font was chosen
            // directly from the list.
            currentItem.setPresetStyle(false);
            Fragment parentFragment = panel.getParentFragment();
            // Only an ImageTextFragment parent is told of the change.
            if (parentFragment instanceof ImageTextFragment) {
                ((ImageTextFragment) parentFragment).updateAlignment(currentItem);
            }
            // The render request comes last, so it follows the new typeface and the parent's
            // alignment update.
            panel.requestRender(1);
        }
    }
}
