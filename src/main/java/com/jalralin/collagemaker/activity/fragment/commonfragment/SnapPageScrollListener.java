/*
 * When scrolling of the pager stops (state 0 is SCROLL_STATE_IDLE), asks the PagerSnapHelper for
 * the view it snaps to and sets owner's bottomRoundView index to that view's adapter position,
 * keeping the indicator on the page that settled.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    final ImagePreviewFragment owner;
    final PagerSnapHelper snapHelper;
    final RecyclerView.LayoutManager layoutManager;
    SnapPageScrollListener(ImagePreviewFragment _owner, PagerSnapHelper _helper, RecyclerView.LayoutManager _lm) {
        owner = _owner;
        snapHelper = _helper;
        layoutManager= _lm;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        if (i == 0) {
            owner.bottomRoundView.setCurrentIndex(owner.pager.getChildAdapterPosition(snapHelper.findSnapView(layoutManager)));
        }
    }
}
