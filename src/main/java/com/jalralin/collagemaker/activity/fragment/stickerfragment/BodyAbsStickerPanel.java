/*
 * Sticker panel that inflates R.layout.by and, once its view exists, starts a TattooStickerParser
 * parse that reports to a BodyAbsConfigCallback holding this panel, then hands mRecyclerView to a
 * StickerItemBinder. Sticker keys are built by LogBuilder.concat from a fixed prefix and the
 * position, and the model lookup returns null for every index.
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

import unnamed.LogBuilder;

public class BodyAbsStickerPanel extends BaseStickerPanel {
    boolean isLoaded;
    RecyclerView mRecyclerView;
    List<String> stickerNames;
    ImageGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.by;
    }

    @Override
    protected String getLogTag() {
        return "DarkForcesStickerPanel";
    }

    @Override
    protected String getStickerKey(int position) {
        return LogBuilder.concat("AnimationSticker_", position);
    }

    @Override
    protected BaseStickerModel getStickerModel(int i) {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // mRecyclerView is filled in by BodyAbsStickerPanel_ViewBinding; if that binding has not
        // run yet, StickerItemBinder receives null here.
        TattooStickerParser.parse(context, new BodyAbsConfigCallback(this));
        new StickerItemBinder(this, mRecyclerView);
    }
}
