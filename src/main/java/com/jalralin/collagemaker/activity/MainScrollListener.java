/*
 * Shows the to-top control only while the first visible position is above 0. At position 0, or at
 * -1 when nothing is laid out, the control is gone.
 */
package com.jalralin.collagemaker.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewUtils;

class MainScrollListener extends RecyclerView.OnScrollListener {
    final MainActivity activity;
    final LinearLayoutManager layoutManager;

    MainScrollListener(MainActivity mainActivity, LinearLayoutManager linearLayoutManager) {
        this.activity = mainActivity;
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        ViewUtils.setVisibleOrGone(activity.mToTop, layoutManager.findFirstVisibleItemPosition() > 0);
    }
}
