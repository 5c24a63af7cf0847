/*
 * Handles single taps in FrameBackgroundFragment's thumbnail list. Position 0 opens the gallery
 * picker; every other position first updates the thumbnail adapter, then maps the position to a
 * photo item or to the picked photo.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

import unnamed.GestureItemTouchListener;

class FrameBackgroundItemListener extends GestureItemTouchListener {
    final FrameBackgroundFragment fragment;

    FrameBackgroundItemListener(FrameBackgroundFragment fragment,
                                RecyclerView recyclerView) {
        super(recyclerView);
        this.fragment = fragment;
    }

    @Override
    public void onItemSingleTap(RecyclerView.ViewHolder holder, int i) {
        if (i == 0) {
            fragment.pickFromGallery();
            return;
        }
        // Runs for every position above 0, before the branch that applies the choice.
        fragment.thumbnailAdapter.updateData(fragment.thumbnails, i, fragment.photoUri);
        // With a picked photo the first entry after the gallery button is that photo, so the item list starts one later
        if (fragment.photoUri == null) {
            // No picked photo: position i maps to photoItems[i - 1]; for example, position 1 gives
            // photoItems[0].
            FrameBackgroundFragment owner = fragment;
            owner
                    .applyPhotoBackground((GridImageItem)
                            fragment.photoItems.get(i - 1));
            return;
        }
        // Position 1 is the picked photo itself; it is passed to updateThumbnail instead of being
        // applied as an item.
        if (i == 1) {
            FrameBackgroundFragment owner = fragment;
            owner.updateThumbnail(fragment.photoUri);
            return;
        } else {
            // With a picked photo the offset is two; for example, position 3 gives photoItems[1].
            FrameBackgroundFragment owner = fragment;
            owner
                    .applyPhotoBackground((GridImageItem)
                            fragment.photoItems.get(i - 2));
            return;
        }
    }
}
