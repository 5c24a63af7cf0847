/*
 * Shows a thumbnail image and, once setBorderVisible(true) is called, strokes a rectangle around
 * its edges on top of the image. The stroke is 2 dp, converted to pixels by DensityUtils, in
 * colour R.color.is. setBorderVisible calls invalidate, so the next onDraw picks up the new flag.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;

/**
 * Thumbnail image of the effect, pattern and layout lists that draws a border when it is the
 * selected one.
 */
public class ImageBorderView extends AppCompatImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mBorderVisible;

    public ImageBorderView(Context context) {
        this(context, null);
    }

    public ImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtils.dpToPx(context, 2.0F));
        mBorderPaint.setColor(ContextCompat.getColor(context, R.color.is));
    }

    public void setBorderVisible(boolean visible) {
        mBorderVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the border lies over it.
        super.onDraw(canvas);
        if (mBorderVisible) {
            // A stroke is centred on its path, so the rectangle is inset by half the stroke width
            // to keep the whole line inside the view. For a 6 px stroke, the rectangle runs from 3
            // to width - 3.
            float half = mBorderPaint.getStrokeWidth() / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mBorderPaint);
        }
    }
}
