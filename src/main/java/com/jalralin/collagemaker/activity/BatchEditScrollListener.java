/*
 * Ties the batch editor's controls to the scroll state. While the list is moving (any state other
 * than 0, idle), adapter recycling is allowed and the seek bar and background list stop taking
 * input.
 */
package com.jalralin.collagemaker.activity;

import androidx.recyclerview.widget.RecyclerView;

class BatchEditScrollListener extends RecyclerView.OnScrollListener {
    final BatchEditActivity activity;

    BatchEditScrollListener(BatchEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        activity.filterAdapter.setAllowRecycle(newState != 0);
        activity.mSeekBar.setEnabled(newState == 0);
        activity.mBgRecyclerView.setClickable(newState == 0);
    }
}
