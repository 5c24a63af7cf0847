/*
 * A compound control that pairs a SeekBar with a TextView showing its value. The first styled
 * boolean attribute picks which of two layouts to inflate. Values shift by |offset|, so progress 0
 * maps to -|offset|. The label shows either the value or max minus the value. An inner forwarder
 * refreshes the label on every progress change and then passes each callback to the optional
 * external listener.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photogridmaker.photocollagemaker.photogrid.R;

public class SeekBarWithTextView extends LinearLayout {
	private SeekBar seekBar;
	private TextView valueText;
	SeekBar.OnSeekBarChangeListener changeListener;
	private int max = 100;
	private int offset;
	private boolean reversed;

	public SeekBarWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SeekBarWithTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	/**
	 * Updates the label before forwarding, so an external listener sees the text already matching
	 * the new progress.
	 */
	final class SeekBarForwarder implements SeekBar.OnSeekBarChangeListener {
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			updateText();
			if (changeListener != null) {
				changeListener.onProgressChanged(bar, progress, fromUser);
			}
		}

		public void onStartTrackingTouch(SeekBar bar) {
			if (changeListener != null) {
				changeListener.onStartTrackingTouch(bar);
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			if (changeListener != null) {
				changeListener.onStopTrackingTouch(bar);
			}
		}
	}

	public void init(Context context, AttributeSet attrs, int defStyle) {
		// Styleable index 0 selects the layout. Both layouts must contain the r9 SeekBar and the
		// rc TextView that are looked up below.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.f, defStyle, 0);
		if (typedArray.getBoolean(0, false)) {
			LayoutInflater.from(context).inflate(R.layout.fg, this, true);
		} else {
			LayoutInflater.from(context).inflate(R.layout.ff, this, true);
		}
		typedArray.recycle();
		this.seekBar = ((SeekBar) findViewById(R.id.r9));
		this.valueText = ((TextView) findViewById(R.id.rc));
		updateText();
		this.seekBar.setOnSeekBarChangeListener(new SeekBarForwarder());
	}

	public SeekBar getSeekBar() {
		return this.seekBar;
	}

	/**
	 * Progress is stored shifted by |offset|. With offset -50 and progress 30, the value is -20.
	 */
	public int getValue() {
		return this.seekBar.getProgress() - Math.abs(this.offset);
	}

	final void updateText() {
		TextView textView = this.valueText;
		// In reversed mode the label counts down from max. With max 50 and value -20, it shows 70.
		String str = String.valueOf(this.reversed ? this.max - getValue() : getValue());
		textView.setText(str);
	}

	public void setChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		this.changeListener = listener;
	}

	public void setControlEnabled(boolean enabled) {
		this.seekBar.setEnabled(enabled);
		TextView textView = this.valueText;
		Resources resources = getResources();
		int i = R.color.bz;
		if (enabled) {
			i = R.color.is;
		}
		textView.setTextColor(resources.getColor(i));
	}

	/**
	 * The sign of offset is ignored, so the range is -|offset| to max. offset -50 with max 50
	 * gives a SeekBar max of 100.
	 */
	public void setRange(int offset, int max) {
		this.offset = offset;
		this.max = max;
		this.seekBar.setMax(Math.abs(offset) + max);
		updateText();
	}

	public void setReversed(boolean reversed) {
		this.reversed = reversed;
		updateText();
	}

	public void setTextVisible(boolean visible) {
		this.valueText.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setThumbResource(int resId) {
		this.seekBar.setThumb(getResources().getDrawable(resId));
	}

	public void setValue(int value) {
		SeekBar bar = this.seekBar;
		int i = value + Math.abs(this.offset);
		// SeekBar clamps out-of-range progress and does not notify its listener when progress is
		// unchanged, so the label is refreshed directly afterwards.
		bar.setProgress(i);
		updateText();
	}
}
