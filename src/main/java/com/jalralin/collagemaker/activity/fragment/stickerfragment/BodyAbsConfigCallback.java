/*
 * Parser callback that sets up a BodyAbsStickerPanel's sticker grid from the body-abs tattoo
 * config asset. Only onParseSuccess acts: it writes the panel's blend flag, column count, url list
 * and adapter, which StickerItemBinder reads on later taps; the start, error and finish hooks do
 * nothing.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalralin.collagemaker.activity.adapter.ImageGridAdapter;
import com.jalralin.collagemaker.store.TattooStickerParser;

import unnamed.StickerConfig;

class BodyAbsConfigCallback implements TattooStickerParser.StickerConfigCallback {
        BodyAbsConfigCallback(BodyAbsStickerPanel panel){
            super();
            this.panel = panel;
        }
        @Override
        public void onParseStart() {

        }

        @Override
        public void onParseSuccess(StickerConfig config) {
            // A null config gives blend flag false, 3 columns and a null url list, so
            // StickerItemBinder then ignores taps.
            panel.isLoaded = (config != null ? config.needMultiply : false);
            final int columnNumber = config != null ? config.itemPerRow : 3;
            panel.mRecyclerView.setLayoutManager(new GridLayoutManager(panel.context, columnNumber));
            panel.stickerNames = config != null ? config.tattooItemsUrls : null;
            panel.adapter = new ImageGridAdapter(panel.context, panel.stickerNames, columnNumber);
            panel.mRecyclerView.setAdapter(panel.adapter);
        }

        @Override
        public void onParseError(Throwable error) {

        }

        @Override
        public void onParseFinish() {

        }

        @Override
        public String getAssetPath() {
            return "tattoo_sticker/tattoo_body_abs/config.json";
        }
        final BodyAbsStickerPanel panel;
}
