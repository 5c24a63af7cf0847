/*
 * A horizontal `RecyclerView` that uses its own layout manager, whose smooth scrolls run through
 * `SpeedScroller`. It adds a spacing decoration built from a 15 dp margin. Each visibility change
 * makes it smooth-scroll towards the end of its adapter while it is shown. It intercepts and
 * consumes every touch, so neither the items nor the list itself respond to touch.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalralin.collagemaker.activity.adapter.SpacingItemDecoration2;

import unnamed.DensityUtils;

public class ScrollRecyclerView extends RecyclerView {

    /**
     * Kept so that `scrollToEnd` can read the item count. It is set only through `setAdapter`.
     */
    private Adapter mAdapter;

    public ScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        setLayoutManager(new SmoothLinearLayoutManager(getContext()));
        int margin = DensityUtils.dpToPx(getContext(),15);
        addItemDecoration(new SpacingItemDecoration2(margin,margin,margin));
    }
    class SmoothLinearLayoutManager extends LinearLayoutManager {

        SmoothLinearLayoutManager(Context ctx) {
            super(ctx, LinearLayoutManager.HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            SpeedScroller scroller = new SpeedScroller(this,recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    /**
     * Does nothing while the view or one of its ancestors is hidden, or before an adapter is set.
     */
    public void scrollToEnd(){
        if(isShown() && mAdapter!=null)
            smoothScrollToPosition(mAdapter.getItemCount());
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on every visibility change of this view or an ancestor. `scrollToEnd` itself checks
        // that the list is shown.
        scrollToEnd();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taking every event means no touch ever reaches an item view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Consumes the event without calling `super`, so drag and fling scrolling by touch never
        // happen.
        return true;
    }
}
