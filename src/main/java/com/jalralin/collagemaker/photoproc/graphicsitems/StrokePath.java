/*
 * Path that builds a smoothed freehand stroke: the first point starts the path with moveTo, and
 * each later point adds a quadratic curve with the previous point as control and the midpoint as
 * end. The constructor creates the paint and then calls initPaint, which subclasses override to
 * configure it and set matrix and context.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public class StrokePath extends Path {

	protected Paint paint;
	protected Matrix matrix;
	protected Context context;
	protected float strokeWidth = 12f;
	protected ArrayList<PointF> points = new ArrayList<>();
	protected PointF lastPoint = null;
	
	public StrokePath(Context context) {
		super();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		initPaint(context);
	}

	public void initPaint(Context context) {
		throw null;
	}
	
    public synchronized void addPoint(PointF pf) {
		
		if (points.size() == 0) {
			lastPoint = pf;
			moveTo(lastPoint.x, lastPoint.y);
			points.add(pf);
		}
		else {
			float dx = Math.abs(pf.x - lastPoint.x);
			float dy = Math.abs(pf.y - lastPoint.y);
			if (dx > 0 || dy > 0) {
				quadTo(
						lastPoint.x, lastPoint.y,
						(pf.x + lastPoint.x) / 2,
						(pf.y + lastPoint.y) / 2);
			} else {
				// A point equal to the last one adds a short line offset by 0.1 on both axes, e.g.
				// (50,50) again gives lineTo(50.1, 50.1), so the path still gains a segment.
				lineTo(pf.x + 0.1f, pf.y + 0.1f);
			}
			points.add(pf);
			lastPoint = pf;
		}
	}
}
