/*
 * Stroke path whose paint draws round-capped, round-joined strokes softened by a normal blur mask
 * and rounded corners; the blur radius uses the raw strokeWidth value, while the stroke width is
 * first converted from dp to pixels.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import unnamed.DensityUtils;

public class BlurStrokePath extends StrokePath {

	public BlurStrokePath(Context context) {
		super(context);
	}

	@Override
	public void initPaint(Context context) {
		this.context = context;
		matrix = new Matrix();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(DensityUtils.dpToPx(context, strokeWidth));
		paint.setMaskFilter(new BlurMaskFilter(strokeWidth, BlurMaskFilter.Blur.NORMAL));
		paint.setPathEffect(new CornerPathEffect(10));
		paint.setColor(0);
	}
}
