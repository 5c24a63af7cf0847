/*
 * Lists the stickers from StickerImageLoader as full-width rows whose height is
 * StickerImageLoader.getSizeForType(2). Binding tags each row with its position and loads the
 * thumbnail for the drawable id read from the sticker's uri. A click reads the tag back and passes
 * the sticker's content string and resource entry name to the inherited listener. After release
 * the listener is null, so clicks do nothing.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.model.stickermodel.BaseStickerModel;
import com.jalralin.collagemaker.model.stickermodel.StickerImageLoader;

import java.util.List;

/**
 * Rows of the bundled emoji stickers (drawable resources); a tap hands the sticker's uri and
 * resource name to the listener.
 */
public class TwitterStickerAdapter extends ThumbnailAdapter {
    private final List<BaseStickerModel> mStickers = StickerImageLoader.getStickers();

    public TwitterStickerAdapter(Context context) {
        super(context);
        thumbWidth = thumbHeight = StickerImageLoader.getSizeForType(2);
    }

    // The sticker's drawable id is the last segment of its android.resource uri
    private int getResId(int position) {
        // If the last path segment is missing or not a decimal integer, parseInt throws
        // NumberFormatException.
        return Integer.parseInt(mStickers.get(position).getUri(context).getLastPathSegment());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // Rows fill the list's width, and their height is thumbHeight, which the constructor made
        // equal to thumbWidth.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbHeight));
        imageView.setOnClickListener(this);
        imageView.setOnTouchListener(cache);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter itself is the click listener for every row, so this tag is how onClick
        // learns which sticker was tapped.
        holder.itemView.setTag(position);
        ((ImageView) holder.itemView).setImageBitmap(loadThumbnail(getResId(position)));
    }

    @Override
    public int getItemCount() {
        return mStickers.size();
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // The size check skips a stale tag left after the list shrank, and the null check skips
        // clicks after release.
        if (listener != null && position < mStickers.size()) {
            listener.onStickerSelected(view, mStickers.get(position).getContentString(context),
                    context.getResources().getResourceEntryName(getResId(position)));
        }
    }

    public void release() {
        listener = null;
    }
}
