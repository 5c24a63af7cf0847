/*
 * Adds a 10dp left inset before the first item of a RecyclerView and no other spacing.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.DensityUtils;

public class SpacingItemDecoration3 extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        // The deprecated overload zeroes outRect first, so every item except position 0 gets no
        // offsets. Position 0 then gets only the 10dp left inset (30px at density 3.0, for
        // example).
        getItemOffsets(outRect, ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition(), parent);
        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewLayoutPosition();
        if(position == 0) {
            outRect.left = DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 10);
        }
    }
}
