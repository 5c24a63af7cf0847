/*
 * Snaps a RecyclerView one item at a time through PagerSnapHelper, with a switch that turns
 * snapping off: while disabled, no target position is found and the snap distance is zero. The
 * position from setPosition is applied only on attach, so it must be set first.
 */
package com.jalralin.baseutils.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a card list to one card at a time while enabled, starting at the set position. */
public class RecyclerScrollHelper extends PagerSnapHelper {
    private boolean mEnabled = true;
    private int mPosition;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        // Null detaches the helper, leaving no list to scroll.
        if (recyclerView != null) recyclerView.scrollToPosition(mPosition);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        return mEnabled ? super.findTargetSnapPosition(layoutManager, velocityX, velocityY) : RecyclerView.NO_POSITION;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull android.view.View targetView) {
        // A zero distance on both axes leaves the list where it stopped.
        return mEnabled ? super.calculateDistanceToFinalSnap(layoutManager, targetView) : new int[2];
    }
}
