/*
 * Turns a single tap on a grid item into a call to the panel's processTattooSticker, with that
 * item's name parsed as a Uri and the panel's isLoaded flag.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.GestureItemTouchListener;

class GeneralStickerItemListener extends GestureItemTouchListener {
    @Override
    public void onItemSingleTap(final RecyclerView.ViewHolder vh, final int position) {
        // Taps are ignored until the config listener has set the adapter and the names, and an
        // empty name is skipped.
        if (mPanel.adapter != null && mPanel.stickerNames != null) {
            String name = mPanel.stickerNames.get(position);
            if (TextUtils.isEmpty(name)) {
                return;
            }
            mPanel.processTattooSticker(Uri.parse(name), mPanel.isLoaded);
        }
    }

    final GeneralStickerPanel mPanel;

    GeneralStickerItemListener(final GeneralStickerPanel panel, final RecyclerView view) {
        super(view);
        mPanel = panel;
    }
}
