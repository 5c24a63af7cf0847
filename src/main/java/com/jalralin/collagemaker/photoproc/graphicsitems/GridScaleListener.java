/*
 * Scale-gesture callbacks for a GridItemView, where only the view's bounds field decides whether a
 * pinch may begin.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.view.ScaleGestureDetector;

class GridScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final GridItemView gridItemView;

    GridScaleListener(GridItemView gridItemview) {
        this.gridItemView = gridItemview;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        // Always fails with a NullPointerException.
        throw null;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scalegesturedetector)
    {
        // The detector starts a scale gesture only when this returns true, which here needs a
        // non-null bounds.
        boolean flag;
        if(gridItemView.bounds != null)
            flag = true;
        else
            flag = false;
        return flag;
    }
}
