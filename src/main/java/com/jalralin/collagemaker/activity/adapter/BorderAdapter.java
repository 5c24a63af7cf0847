/*
 * Shows a list of border choices where adapter position 0 is a fixed entry drawn from
 * R.drawable.or, and each later position p shows the icon of items[p - 1]. selectedPosition and
 * progressPosition are both kept as adapter positions, so each is one higher than its list index,
 * and -1 means none. The two setters and selectItem change these values and redraw every row
 * through notifyDataSetChanged. onBindViewHolder then reads them to pick each row's background and
 * to decide whether the row's progress view shows.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.widget.CircularProgressView;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BorderItem;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.DensityUtils;
import unnamed.ViewUtils;

public class BorderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BorderItem> items;
    /**
     * -1 matches no row, so every row gets R.drawable.vq until a selection is set.
     */
    private int selectedPosition = -1;
    private int progressPosition = -1;
    private int padding;

    public BorderAdapter(Context context, List<BorderItem> items) {
        this.context = context;
        this.items = items;
        this.padding = DensityUtils.dpToPx(context,15f);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setProgressPosition(int position) {
        this.progressPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the fixed entry at position 0, so 3 items give 4 rows; a
        // null list gives none.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BorderHolder itemHolder = (BorderHolder) holder;
        if (position == selectedPosition) {
            itemHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.vr));
        } else {
            itemHolder.itemView.setBackground(ContextCompat.getDrawable(context, R.drawable.vq));
        }
        // Holders are recycled between positions, so both branches set padding and the visibility
        // of iconView and progressView to undo whatever the other branch left behind.
        if (position == 0) {
            itemHolder.borderView.setPadding(padding, padding, padding, padding);
            f.j(context).clear(itemHolder.borderView);
            itemHolder.borderView.setImageResource(R.drawable.or);
            ViewUtils.setVisibleOrGone(itemHolder.iconView, false);
            ViewUtils.setVisibleOrGone(itemHolder.progressView, false);
        }
        else {
            itemHolder.borderView.setPadding(0, 0, 0, 0);
            // Positions from 1 up are shifted down by one to index the list, so position 1 binds
            // items[0].
            String url = items.get(position - 1).iconUrl;
            f.j(context).load(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(itemHolder.borderView);
            // The badge icon shows only when badgeType equals 1.
            if (items.get(position - 1).badgeType == 1) {
                ViewUtils.setVisibleOrGone(itemHolder.iconView, true);
            }
            else ViewUtils.setVisibleOrGone(itemHolder.iconView, false);
            // The progress view shows on at most one row, the one whose adapter position equals
            // progressPosition.
            ViewUtils.setVisibleOrGone(itemHolder.progressView, position == progressPosition);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BorderHolder(LayoutInflater.from(context).inflate(R.layout.e5, viewGroup, false));
    }

    /**
     * Names are compared ignoring case, and the loop stops at the first match; a match at list
     * index 1 selects adapter position 2. With no match, or an empty or null list, the selection
     * stays as it was and nothing is redrawn.
     */
    public void selectItem(String selCaseName) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equalsIgnoreCase(selCaseName)) {
                    selectedPosition = i + 1;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public class BorderHolder extends RecyclerView.ViewHolder {
        private final ImageBorderView borderView;
        private final AppCompatImageView iconView;
        private final CircularProgressView progressView;

        BorderHolder(View itemView) {
            super(itemView);
            borderView = itemView.findViewById(R.id.l5);
            iconView = itemView.findViewById(R.id.kw);
            progressView = itemView.findViewById(R.id.l3);
        }
    }
}
