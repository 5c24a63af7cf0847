/*
 * Turns gestures on a GridItemView into scrolling and clicks, reading the view's clickListener and
 * bounds fields directly.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GridGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GridItemView gridItemView;

    GridGestureListener(GridItemView gridItemView) {
        this.gridItemView = gridItemView;
    }

    @Override
    public boolean onDown(MotionEvent motionevent) {
        // Returning true from onDown makes the detector keep delivering the gesture; false, when
        // there is neither a listener nor bounds, drops it.
        boolean flag;
        if (gridItemView.clickListener != null || gridItemView.bounds != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        if(gridItemView.bounds != null) {
        	int i = gridItemView.getScrollX();
        	int j = gridItemView.getScrollY();
            // f and f1 are the scroll distances since the last event, added to the current offset;
            // scrollX 10 with f 5.7 gives 15.7, truncated to 15.
            float f2 = i + f;
            float f3 = j + f1;
            gridItemView.scrollTo((int)f2, (int)f3);
        }
        // Returns true even when bounds is null and nothing scrolls.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        if(gridItemView.clickListener != null)
            gridItemView.clickListener.onClick(gridItemView);
        return true;
    }
}
