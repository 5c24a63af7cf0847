/*
 * Pairs one stroke's path with the Paint that DoodleItem draws it with, and counts its points.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Paint;

import unnamed.DensityUtils;

/**
 * One doodle line: a smoothed StrokePath drawn in a round-capped pen of one colour.
 */
public class DoodleStroke extends StrokePath {

    public DoodleStroke(Context context, int color) {
        super(context);
        paint.setColor(color);
    }

    @Override
    public void initPaint(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Half of strokeWidth, from dp to pixels for the screen density; DoodleItem may later set
        // a pixel width instead.
        paint.setStrokeWidth(DensityUtils.dpToPx(context, strokeWidth / 2));
    }

    public Paint getPaint() {
        return paint;
    }

    public int getPointCount() {
        return points.size();
    }
}
