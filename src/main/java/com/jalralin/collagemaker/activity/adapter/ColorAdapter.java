/*
 * Lists colour swatches built from three groups in order: DEFAULT_COLORS (optionally without its
 * first entry), MORANDI_COLORS, then TRENDY_COLORS. headerPositions holds the index where the
 * second and third groups start; those rows get a left margin and show a preview image. Selection
 * is stored as a single index, and both selectColor and setSelectedPosition rebind the whole list.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.widget.ColorView;
import com.jalralin.collagemaker.appdata.AppColorLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.ViewUtils;

public class ColorAdapter extends RecyclerView.Adapter {
    private int selectedPosition;
    private int spacing;
    private final Context context;
    private boolean showMargins = false;
    /**
     * Colour values in display order; selectColor searches this list by value.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    private List<Integer> headerPositions = new ArrayList<>();

    public ColorAdapter(Context context, boolean adjust) {
        this.context = context;

        ids.clear();
        ids.addAll(Arrays.asList(AppColorLists.DEFAULT_COLORS));
        // 移除第一个颜色
        if (adjust) {
            // Dropping the first default colour shifts every later index down by one; the header
            // indices below are taken afterwards, so they already reflect the shift.
            ids.remove(0);
        }

        spacing = DensityUtils.dpToPx(context, 10.0f);

        showMargins = true;
        //取纯色颜色开始索引
        headerPositions.add(ids.size());
        ids.addAll(AppColorLists.MORANDI_COLORS);
        //取渐变的颜色开始索引
        headerPositions.add(ids.size());
        ids.addAll(AppColorLists.TRENDY_COLORS);
    }

    public void selectColor(int color) {
        if (ids != null) {
            // indexOf returns the first match, or -1 when the colour is absent, in which case no
            // swatch is shown as checked.
            selectedPosition = ids.indexOf(color);
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ids != null ? ids.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ColorHolder colorHolder = (ColorHolder) viewHolder;

        // The constructor always sets showMargins to true, so group-start rows always get the left
        // spacing.
        if (showMargins) {
            ((FrameLayout.LayoutParams) colorHolder.previewView.getLayoutParams()).leftMargin = headerPositions.contains(position) ? spacing : 0;
            ((FrameLayout.LayoutParams) colorHolder.colorView.getLayoutParams()).leftMargin = headerPositions.contains(position) ? spacing : 0;
        }
        //头部展示预览条
        ViewUtils.setVisibleOrGone(colorHolder.previewView, headerPositions.contains(position));

        colorHolder.colorView.setColor(ids.get(position));
        //选择色值
        colorHolder.colorView.setChecked(selectedPosition == position);
        ((FrameLayout.LayoutParams) colorHolder.previewView.getLayoutParams()).topMargin = headerPositions.contains(selectedPosition) ? 0 : spacing;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.b2, parent, false);
        return new ColorHolder(root);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        private final ColorView colorView;
        private final AppCompatImageView previewView;

        ColorHolder(View view) {
            super(view);
            this.colorView = (ColorView) view.findViewById(R.id.gc);
            this.previewView = (AppCompatImageView) view.findViewById(R.id.kw);
        }

        public ColorView getColorView() {
            return colorView;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
