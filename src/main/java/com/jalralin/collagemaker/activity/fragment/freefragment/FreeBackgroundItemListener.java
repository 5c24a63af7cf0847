/*
 * Maps taps in the background thumbnail list to actions. Position 0 opens the gallery. When a
 * custom image exists, position 1 reapplies it and later positions are shifted by two into
 * freeItems; without one, the shift is one.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.GestureItemTouchListener;

class FreeBackgroundItemListener extends GestureItemTouchListener{
    final FreeBackgroundFragment fragment;
    FreeBackgroundItemListener(FreeBackgroundFragment fragment, RecyclerView view){
        super(view);
        this.fragment = fragment;
    }
    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder viewHolder, int pos) {
        if (pos == 0) {
            fragment.pickImageFromGallery();
        } else {
            // The adapter is told about the new selection and the current customUri before the
            // background is applied.
            fragment.thumbnailAdapter.updateData(fragment.thumbnails, pos, fragment.customUri);
            // For example, with a custom image pos 3 maps to freeItems index 1; without one, pos 3
            // maps to index 2.
            if (fragment.customUri != null) {
                if (pos == 1) {
                    // Custom image background.
                    fragment.loadCustomBackground(fragment.customUri);
                } else {
                    // Thumbnails.
                    fragment.applyFreeItem(fragment.freeItems.get(pos - 2));
                }
            } else {
                // Thumbnails.
                fragment.applyFreeItem(fragment.freeItems.get(pos - 1));
            }
        }
    }
}
