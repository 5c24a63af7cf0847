/*
 * On each scroll, toggles two views of LayoutFragment according to whether the list's first item
 * is fully visible.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewUtils;

class LayoutScrollListener extends RecyclerView.OnScrollListener {
    final LayoutFragment layoutFragment;
    final LinearLayoutManager layoutManager;

    LayoutScrollListener(LayoutFragment layoutFragment, LinearLayoutManager layoutManager) {
        this.layoutFragment = layoutFragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The two views always show opposite states. When position 0 is fully shown, mViewLine
        // shows and mIvShadow hides; after scrolling away, or when no item is fully visible (-1),
        // the reverse holds.
        ViewUtils.setVisibleOrGone(layoutFragment.mViewLine, layoutManager
                .findFirstCompletelyVisibleItemPosition() == 0);
        ViewUtils.setVisibleOrGone(layoutFragment.mIvShadow, layoutManager
                .findFirstCompletelyVisibleItemPosition() != 0);
    }
}
