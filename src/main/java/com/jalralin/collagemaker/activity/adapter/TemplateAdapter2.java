/*
 * Shows the layout templates for one photo count as images taken from a row of
 * LayoutUtils.layoutIds, tinting the selected one white and the others grey, with a "new" mark
 * controlled by a per-layout preference. A click is ignored while PhotoGridManager is loading;
 * otherwise it moves the selection and rebinds. If the clicked layout differs from the one stored
 * in AppPreferences for the current grid item count, it stores the new layout, clears its new
 * mark, and reports its points and special flag to the listener. Each root view is tagged with its
 * holder so the click handler can find the clicked position.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.LayoutUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.PhotoGridManager;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.Logger;
import unnamed.ViewUtils;

public class TemplateAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final LayoutInflater inflater;
    private TemplateListener listener;
    private Integer[] layoutIds;

    private Context context;
    private int selectedIndex = 0;

    public void setListener(TemplateListener listener) {
        this.listener = listener;
    }

    public TemplateAdapter2(Context context, int photoCount, int position) {
        // Counts 0 through 18 inclusive are accepted; any other value throws before it is used as
        // a row index into layoutIds.
        if (photoCount < 0 || photoCount > 18) {
            throw new IllegalArgumentException("photo count can only be more than 0 and less than 18!");
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        DensityUtils.dpToPx(context, 52.0f);
        this.layoutIds = LayoutUtils.layoutIds[photoCount];
        // position is an index into layoutIds, not a layout resource id.
        selectedIndex = position;
    }

    public void updatePhotoCount(int photoCount) {
        // selectedIndex is left unchanged, so it refers to the same index in the new row.
        this.layoutIds = LayoutUtils.layoutIds[photoCount];
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.layoutIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int layoutId = this.layoutIds[position];
        TemplateHolder templateHolder = (TemplateHolder) holder;
        // The tag and the image both use the layout resource id itself.
        templateHolder.imageView.setTag(layoutId);
        templateHolder.imageView.setImageResource(layoutId);

        int selectedColor = Color.rgb(255, 255, 255);
        int unSelectedColor = Color.rgb(0x55, 0x55, 0x55);
        templateHolder.imageView.setColorFilter(this.selectedIndex == position ? selectedColor : unSelectedColor);
        // Preference key is "EnableShowLayoutNewMark" plus the layout id; a missing key hides the
        // mark.
        ViewUtils.setVisibleOrGone(templateHolder.newMarkView, AppPreferences.getPreferences(this.context).getBoolean("EnableShowLayoutNewMark" + layoutId, false));
        // Read back by the click handler, which gets the holder from the clicked view's tag.
        templateHolder.rootView.setTag(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = this.inflater.inflate(R.layout.fc, parent, false);
        TemplateHolder templateHolder = new TemplateHolder(inflate);
        inflate.setOnClickListener(v -> {
            if (PhotoGridManager.getInstance(context).isLoading()) {
                Logger.debug("CollageTemplatesAdapter", "Click when isLoading");
            } else {
                // The selection and rebinding happen before the checks below, so an early return
                // still moves the highlight.
                selectedIndex = ((TemplateHolder) v.getTag()).getLayoutPosition();
                notifyDataSetChanged();
                // The comparison uses the layout stored for ItemUtils.getGridItemCount(), not the
                // photo count this adapter was built with.
                final int enableItemLayoutResId = AppPreferences.getLayoutId(context, ItemUtils.getGridItemCount());
                //如果监听断开
                //或是布局一样
                if (listener == null || layoutIds[selectedIndex] == enableItemLayoutResId) {
                    return;
                }
                int j = layoutIds[selectedIndex];
                AppPreferences.setLayoutId(context, ItemUtils.getGridItemCount(), j);
                // Hiding the mark and storing false keeps it hidden on later binds, because
                // onBindViewHolder reads the same preference.
                if (ViewUtils.isViewShown(templateHolder.newMarkView)) {
                    ViewUtils.setVisibleOrGone(templateHolder.newMarkView, false);
                    AppPreferences.setShowLayoutNewMark(context, j, false);
                }
                listener.onTemplateSelected(selectedIndex, LayoutUtils.getLayoutPoints(layoutIds[selectedIndex]), LayoutUtils.isSpecialLayout(layoutIds[selectedIndex]));
            }
        });
        return templateHolder;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh the list for the tint to change.
     */
    public void setSelectedIndex(int i2) {
        this.selectedIndex =i2;
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        AppCompatImageView badgeView;
        AppCompatImageView newMarkView;

        public TemplateHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.imageView = (ImageView) rootView.findViewById(R.id.g3);
            this.badgeView = (AppCompatImageView) rootView.findViewById(R.id.j9);
            this.newMarkView = (AppCompatImageView) rootView.findViewById(R.id.o2);
            if (badgeView != null) {
                // The badge, when present in the layout, is drawn at 25% opacity.
                badgeView.setAlpha(0.25f);
            }
        }
    }

    public interface TemplateListener {
        /**
         * Receives the selected index, the points LayoutUtils gives for that layout, and whether
         * LayoutUtils treats it as a special layout.
         */
        void onTemplateSelected(int i, PointF[][] pointFS, boolean z);
    }
}
