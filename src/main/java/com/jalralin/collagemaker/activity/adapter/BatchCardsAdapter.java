/*
 * Shows one card per photo path from GlItemUtils, each sized to the largest card rect and laid out
 * in a row, with the first and last cards padded so they can sit centred on screen. Binding either
 * posts a redraw when BatchPhotosManager already holds the path's bitmap in its memory cache, or
 * asks the manager to load a thumbnail into the card's GlItemView and progress bar. Recycling a
 * view evicts its path from that cache, but only after setAllowRecycle(true) has been called;
 * before that, recycled cards leave the cache untouched.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.photoproc.glitems.BatchPhotosManager;
import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;
import com.jalralin.collagemaker.photoproc.glitems.GlItemView;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Logger;

public class BatchCardsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Photo paths in display order; null is reported as zero items.
     */
    private List<String> items;
    private Rect itemRect;

    private int spacing;
    private int sideMargin;
    private boolean allowRecycle;

    public BatchCardsAdapter(Context context) {
        this.context = context;
        this.items = GlItemUtils.getPhotoPaths();
        this.itemRect = GlItemUtils.getCardMaxRect(this.context, 1.0f);
        spacing = DensityUtils.dpToPx(context, 5.0f);
        DisplayMetrics displayMetrics = DensityUtils.getDisplayMetrics(context.getApplicationContext());
        // Half the screen width left over beside one card, so the outer cards line up with a
        // centred card; e.g. a 1080 px screen and a 900 px card give 90 px.
        sideMargin = (displayMetrics.widthPixels - itemRect.width())/2;
        // Off by default, so cache eviction in onViewRecycled stays disabled until a caller turns
        // it on.
        allowRecycle = false;
    }

    public void setAllowRecycle(boolean allowRecycle) {
        this.allowRecycle = allowRecycle;
    }
    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams;
        ViewGroup.MarginLayoutParams marginLayoutParams;
        ItemHolder itemHolder = (ItemHolder)holder;
        layoutParams = itemHolder.glItemView.getLayoutParams();
        layoutParams.width = itemRect.width();
        layoutParams.height = itemRect.height();
        itemHolder.glItemView.setLayoutParams(layoutParams);
        itemHolder.glItemView.setTag(position);
        marginLayoutParams = (ViewGroup.MarginLayoutParams) itemHolder.itemView.getLayoutParams();
        // Outer edges of the first and last cards get sideMargin and every inner edge gets the 5
        // dp spacing; a single card gets sideMargin on both sides.
        marginLayoutParams.leftMargin = position == 0 ? sideMargin : spacing;
        marginLayoutParams.rightMargin = position == ((this.items != null ? this.items.size() : 0) - 1) ? sideMargin : spacing;
        itemHolder.itemView.setLayoutParams(marginLayoutParams);
        String path = this.items.get(position);
        // Cache hit: only a redraw on the next animation frame is posted and no load starts;
        // otherwise the card's size and position go to loadThumbnail.
        if (BatchPhotosManager.getInstance().getBitmapFromMemCache(path) != null) {
            ViewCompat.postInvalidateOnAnimation(itemHolder.glItemView);
        } else {
            BatchPhotosManager.getInstance().loadThumbnail(itemHolder.glItemView, itemHolder.progressBar, path, itemRect.width(), itemRect.height(), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(this.context).inflate(R.layout.ao, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are only stable while the list is unchanged.
        return (long) position;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        GlItemView glItemView;
        ProgressBar progressBar;

        ItemHolder(View view) {
            super(view);
            this.glItemView = (GlItemView) view.findViewById(R.id.k8);
            this.progressBar = (ProgressBar) view.findViewById(R.id.pf);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The adapter position can be out of range (such as -1) once the item has been removed, so
        // it is checked before indexing items.
        int adapterPosition = (((ItemHolder) holder).getAdapterPosition());
        if (adapterPosition >= 0 && adapterPosition < this.items.size()) {
            // While recycling is disallowed the cached bitmap is kept and only a debug line is
            // logged.
            if (!this.allowRecycle) {
                Logger.debug("BatchCardsAdapter", LogBuilder.newBuilder("onViewRecycled failed: mAllowRecycle=").append(this.allowRecycle).toString());
                return;
            }
            String path = this.items.get(adapterPosition);
            BatchPhotosManager.getInstance().removeFromCache(path);
            return;
        }

        Logger.debug("BatchCardsAdapter", "onViewRecycled failed: adapterPosition invalid value");

    }
}
