/*
 * Turns a single tap in the body-abs grid into a tattoo sticker: the url at the tapped position is
 * parsed to a Uri and passed to processTattooSticker with the panel's isLoaded flag as the blend
 * setting.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.GestureItemTouchListener;

class StickerItemBinder extends GestureItemTouchListener {
        StickerItemBinder(BodyAbsStickerPanel panel, RecyclerView recyclerView){
            super(recyclerView);
            this.panel = panel;
        }
        @Override
        public void onItemSingleTap(RecyclerView.ViewHolder holder, int position) {
            // Before the config is parsed the adapter or url list is null and the tap does
            // nothing; an empty url is skipped too.
            if(this.panel.adapter != null && this.panel.stickerNames != null){
                String stickerName = (String) this.panel.stickerNames.get(position);
                if(TextUtils.isEmpty(stickerName)){
                    return;
                }
                this.panel.processTattooSticker(Uri.parse(stickerName), this.panel.isLoaded);
            }
        }
        final BodyAbsStickerPanel panel;
}
