/*
 * Shows a list of image path strings as square 75dp thumbnails in a RecyclerView and reports taps
 * back with the path and adapter position. The caller hands over the list through setItems.
 * onCreateViewHolder inflates a cell whose holder owns the click handling, and onBindViewHolder
 * stores the path on that holder and asks the MediaThumbnailLoader to fill the thumbnail view at
 * the precomputed pixel size. The list is shared by reference through setItems and getItems.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.MediaThumbnailLoader;

public class ImagePathAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private List<String> items = new ArrayList<>();
  private MediaThumbnailLoader imageLoader;
  private int itemWidth;
  private int itemHeight;
  private ImagePathAdapter.OnItemClickListener listener;

  public ImagePathAdapter(Context context, MediaThumbnailLoader mediaThumbnailLoader,
      OnItemClickListener listener) {
    this.context = context;
    this.listener = listener;
    this.imageLoader = mediaThumbnailLoader;
    // Width and height both come from 75dp (150px at density 2.0, for example) and are passed to
    // every thumbnail load as the target size.
    this.itemWidth = DensityUtils.dpToPx(context, 75);
    this.itemHeight = DensityUtils.dpToPx(context, 75);
  }

  /**
   * Keeps the caller's list by reference and does not notify the adapter, so the caller must
   * trigger a refresh; a null list reads as zero items.
   */
  public void setItems(List<String> items) {
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ImagePathAdapter.ImageViewHolder imageViewHolder = (ImagePathAdapter.ImageViewHolder) holder;
    // Caching the path on the holder makes the click handler report the path currently bound, not
    // the one bound when the holder was created.
    imageViewHolder.path = items.get(position);
    imageLoader.loadThumbnail(items.get(position), imageViewHolder.thumbnail, itemWidth, itemHeight);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.dn,
            parent, false);
    return new ImagePathAdapter.ImageViewHolder(itemView, listener);
  }

  public static class ImageViewHolder extends RecyclerView.ViewHolder {
    ImageView itemImage, thumbnail;
    ImagePathAdapter.OnItemClickListener listener;
    String path;

    public ImageViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemImage = itemView.findViewById(R.id.gw);
        thumbnail = itemView.findViewById(R.id.rp);

        itemImage.setOnClickListener(v -> {
            // Taps are ignored until a non-empty path has been bound; the position is read at tap
            // time and can be NO_POSITION (-1) while a layout change is pending.
            if(this.listener != null && !TextUtils.isEmpty(path)) {
                int position = getAdapterPosition();
                this.listener.onItemClick(path, position);
            }
        });
    }
  }

  public interface OnItemClickListener {

    void onItemClick(String path, int position);
  }

  /**
   * Returns the same list instance the adapter reads, so a caller's edits show up on the next
   * bind.
   */
  public List<String> getItems() {
    return items;
  }
}
