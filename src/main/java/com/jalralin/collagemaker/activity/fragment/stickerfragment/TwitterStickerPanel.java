/*
 * Lists stickers in a vertical RecyclerView through TwitterStickerAdapter and adds the chosen one
 * to the editor when the adapter reports a selection. Models are read from StickerImageLoader's
 * list on each request, every key is empty, and no state is saved. The adapter is created in
 * onViewCreated and released in onDestroyView.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.ThumbnailAdapter;
import com.jalralin.collagemaker.activity.adapter.TwitterStickerAdapter;
import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;

public class TwitterStickerPanel extends BaseStickerPanel implements ThumbnailAdapter.ThumbnailListener {

    private RecyclerView mRecyclerView;
    private TwitterStickerAdapter mAdapter;

    @Override
    protected String getLogTag() {
        return "TwitterStickerPanel";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.db;
    }

    @Override
    protected String getStickerKey(final int index) {
        return "";
    }

    @Override
    protected BaseStickerModel getStickerModel(final int index) {
        // Reads the loader's list on every call and returns null for an index outside it.
        List<BaseStickerModel> list = StickerImageLoader.getStickers();
        return (index >= 0 && index < list.size()) ? list.get(index) : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStickerSelected(View view, String thumbPath, String fragFontKey) {
        // A key that resolves to no resource (an id of 0 or less) passes a null uri.
        int resId = DensityUtils.getResourceId(context, fragFontKey);
        addSticker(thumbPath, resId > 0 ? DensityUtils.getResourceUri(context, resId) : null, 0.0F);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            // Nulling after release means a later call does nothing and the released adapter is
            // never used again.
            mAdapter.release();
            mAdapter = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.i2);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new TwitterStickerAdapter(context);
        // This panel is the listener, so selections arrive in onStickerSelected.
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }
}
