/*
 * Gives every list item a top offset from DensityUtils.dpToPx for 15, and gives the item at layout
 * position 0 a left offset from dpToPx for 4 as well.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.DensityUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base three-argument overload zeroes outRect first, so the values set below are the
        // only non-zero offsets.
        getItemOffsets(outRect, ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition(), parent);
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition() == 0) {
            outRect.left = DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 4.0F);
        }
        outRect.top = DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 15.0F);
    }
}
