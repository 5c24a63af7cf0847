/*
 * Smooth scroller for a RecyclerView that scrolls at a fixed rate per pixel.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;

class SpeedScroller extends LinearSmoothScroller {
    SpeedScroller(ScrollRecyclerView.SmoothLinearLayoutManager smoothLinearLayoutManager, Context context) {
        super(context);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Milliseconds per pixel: 20 divided by density, i.e. 20 ms per dp, so at density 2.0 each
        // pixel takes 10 ms and 300 pixels take about 3 seconds.
        return 20f / displayMetrics.density;
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }
}
