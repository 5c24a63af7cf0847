/*
 * Shows a fixed row of eight share targets, each with an icon, a label and a package name string,
 * and lets the whole row be enabled or disabled. The constructor builds the list once from
 * resources. onBindViewHolder stores each entry's number on the holder as its app id, styles the
 * label through ViewUtils, applies the enabled flag and sizes the cell from the 80dp base width
 * and the item count. Code that holds a bound holder reads getAppId to know which target it shows.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ViewUtils;

public class ShareAppAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read on each bind, so setEnabled takes visible effect only through the full rebind it
     * triggers.
     */
    private boolean enabled = true;
    private int itemWidth;
    private ArrayList<ListItem> items;

    public ShareAppAdapter(Context context) {
        this.context = context;
        // The base cell width is 80dp (240px at density 3.0, for example) and is handed to
        // ViewUtils.calcScaledWidth on each bind.
        this.itemWidth = DensityUtils.dpToPx(context, 80);

        ArrayList<ListItem> listItems = new ArrayList<>();
        Resources res = context.getResources();
        // The first argument serves as both app id and item id, 0 to 7 in list order. The last is
        // a package name string: "other" for the first entry and empty for entries with no
        // specific package.
        listItems.add(new ListItem(0, R.drawable.r6, res.getString(R.string.kg), "other"));
        listItems.add(new ListItem(1, R.drawable.r7, res.getString(R.string.l7), ""));
        listItems.add(new ListItem(2, R.drawable.a28, res.getString(R.string.ke), "com.instagram.android"));
        listItems.add(new ListItem(3, R.drawable.rp, res.getString(R.string.kj), "com.whatsapp"));
        listItems.add(new ListItem(4, R.drawable.p3, res.getString(R.string.kd), "com.facebook.katana"));
        listItems.add(new ListItem(5, R.drawable.px,res.getString(R.string.kf), "com.facebook.orca"));
        listItems.add(new ListItem(6, R.drawable.rl, res.getString(R.string.kh), "com.twitter.android"));
        listItems.add(new ListItem(7, R.drawable.p1, res.getString(R.string.kc), ""));
        this.items = listItems;
    }

    public class ShareAppViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView icon;
        private TextView label;
        /**
         * Set from the bound ListItem, so entries can be told apart by their fixed number rather
         * than by adapter position.
         */
        private int appId;

        public ShareAppViewHolder(View view) {
            super(view);
            icon = (AppCompatImageView) view.findViewById(R.id.s0);
            label = (TextView) view.findViewById(R.id.s2);
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public int getAppId() {
            return appId;
        }

        public TextView getLabel() {
            return this.label;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id equals the entry's first constructor argument; -1 is returned only when the
        // list is null.
        return items == null ? -1L : items.get(position).getColorIndex();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareAppViewHolder viewHolder = (ShareAppViewHolder) holder;
        ListItem listItem = items.get(position);
        viewHolder.setAppId(listItem.getColorIndex());
        viewHolder.icon.setImageResource(listItem.getResourceId());
        viewHolder.label.setText(listItem.getLabel());
        ViewUtils.capitalizeFirst(viewHolder.label, context);
        ViewUtils.setRegularTypeface(context, viewHolder.label);

        // Only the row view's enabled state changes; the icon and label look the same either way.
        viewHolder.itemView.setEnabled(this.enabled);
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // The margin is 0dp, so the scaled width depends only on itemWidth and the item count of
        // 8.
        int itemMargin = DensityUtils.dpToPx(context, 0);
        params.width = ViewUtils.calcScaledWidth(context,
                itemWidth, itemMargin, items == null ? 0 : items.size()
        );

        // The params are reassigned so the new width reaches the view, which may be recycled.
        viewHolder.itemView.setLayoutParams(params);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareAppViewHolder(LayoutInflater.from(context).inflate(R.layout.fe, parent,false));
    }
}
