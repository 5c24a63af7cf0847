/*
 * Takes the parsed config of the general tattoo sticker asset and wires it into
 * GeneralStickerPanel's RecyclerView: grid columns, the list of names and a fresh adapter. Only
 * onParseSuccess does anything; the other callbacks are empty.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jalralin.collagemaker.activity.adapter.ImageGridAdapter;
import com.jalralin.collagemaker.store.TattooStickerParser;

import unnamed.StickerConfig;

class GeneralStickerConfigListener implements TattooStickerParser.StickerConfigCallback {
    @Override
    public void onParseStart() {

    }

    @Override
    public void onParseSuccess(StickerConfig config) {
        // isLoaded holds the config's needMultiply flag, or false for a null config; tap handling
        // passes it on to processTattooSticker.
        mPanel.isLoaded = config != null && config.needMultiply;

        // A null config gives 3 columns and a null name list.
        int columns = config != null ? config.itemPerRow : 3;
        mPanel.mRecyclerView.setLayoutManager(new GridLayoutManager(mPanel.context, columns));
        mPanel.stickerNames = config != null ? config.tattooItemsUrls : null;
        mPanel.adapter = new ImageGridAdapter(mPanel.context, mPanel.stickerNames, columns);
        mPanel.mRecyclerView.setAdapter(mPanel.adapter);
    }

    @Override
    public void onParseError(Throwable throwable) {

    }

    @Override
    public void onParseFinish() {

    }

    @Override
    public String getAssetPath() {
        return "tattoo_sticker/tattoo_for_general/config.json";
    }

    final GeneralStickerPanel mPanel;

    GeneralStickerConfigListener(final GeneralStickerPanel panel) {
        mPanel = panel;
    }
}
