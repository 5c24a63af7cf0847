/*
 * Adds a visibility window and selection-border metrics to GraphicsItem. An item shows at times
 * between startTime and endTime inclusive, so the default window covers any non-negative time.
 * Border width, padding and corner radius are converted from dp to pixels at construction and
 * carried through saveState and restoreState alongside the base keys.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.jalralin.collagemaker.CollageMakerApplication;

import unnamed.DensityUtils;

public abstract class TimedItem extends GraphicsItem {

	protected int boundWidth;
	protected int boundPadding;
	protected int boundRoundCornerWidth;
	protected int startTime = 0;
	protected int endTime = Integer.MAX_VALUE;
	protected RectF bounds = new RectF();
	/**
	 * Turns on anti-aliasing, bitmap filtering and dither for every paint drawn while this filter
	 * is installed on a canvas.
	 */
	protected DrawFilter drawFilter = new PaintFlagsDrawFilter(
			0,
			Paint.ANTI_ALIAS_FLAG |
					Paint.FILTER_BITMAP_FLAG |
					Paint.DITHER_FLAG);

	public TimedItem() {
		super();
		context = CollageMakerApplication.getInstance();
		boundPadding = DensityUtils.dpToPx(context, 5);
		boundWidth = DensityUtils.dpToPx(context, 1.0f);
		boundRoundCornerWidth = DensityUtils.dpToPx(context, 2.0f);
	}

	public int getStartTime() {
		return startTime;
	}

	@Override
	public boolean isVisibleAt(long time) {
		return time >= startTime && time <= endTime;
	}

	@Override
	public void saveState() {
		super.saveState();
		state.putInt("StartTime", startTime);
		state.putInt("EndTime", endTime);
		state.putInt("BoundWidth", boundWidth);
		state.putInt("BoundPadding", boundPadding);
		state.putInt("BoundRoundCornerWidth", boundRoundCornerWidth);
	}

	@Override
	public void restoreState() {
		super.restoreState();
		startTime = state.getInt("StartTime", 0);
		endTime = state.getInt("EndTime", Integer.MAX_VALUE);
		// Border metrics read 0 when absent from the Bundle, while the time window falls back to
		// its full default range.
		boundWidth = state.getInt("BoundWidth");
		boundPadding = state.getInt("BoundPadding");
		boundRoundCornerWidth = state.getInt("BoundRoundCornerWidth");
	}
}
