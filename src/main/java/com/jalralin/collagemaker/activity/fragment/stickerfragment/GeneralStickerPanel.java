/*
 * Sticker panel that inflates R.layout.cl, starts a TattooStickerParser parse reporting to a
 * GeneralStickerConfigListener bound to this panel, and passes mRecyclerView to a
 * GeneralStickerItemListener after the base view setup. Both its sticker key and sticker model
 * lookups return null for every input.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ImageGridAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.store.TattooStickerParser;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

public class GeneralStickerPanel extends BaseStickerPanel {
    boolean isLoaded;
    RecyclerView mRecyclerView;
    List<String> stickerNames;
    ImageGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.cl;
    }

    @Override
    protected String getLogTag() {
        return "GeneralStickerPanel";
    }

    @Override
    protected String getStickerKey(int i) {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        TattooStickerParser.parse(context, new GeneralStickerConfigListener(this));
        // mRecyclerView comes from GeneralStickerPanel_ViewBinding; without that binding this
        // listener is built with a null RecyclerView.
        new GeneralStickerItemListener(this, mRecyclerView);
    }

    @Override
    protected BaseStickerModel getStickerModel(int i) {
        return null;
    }
}
