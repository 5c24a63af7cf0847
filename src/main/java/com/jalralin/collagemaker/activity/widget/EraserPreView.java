/*
 * Draws a fixed-size preview of an eraser brush: a translucent dark disc filling the view, with a
 * white disc on top whose diameter follows the value set with setRadius. The view always measures
 * itself as an 80dp square, whatever size the parent asks for. onDraw configures both paints on
 * each pass, so the only state is the radius.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import unnamed.DensityUtils;

public class EraserPreView extends View{
    private Paint backgroundPaint = new Paint();
    private Paint strokePaint = new Paint();
    /**
     * Used as the diameter of the white disc, in pixels; onDraw draws it with radius / 2.
     */
    private float radius;

    public EraserPreView(Context context) {
        super(context);
    }

    public EraserPreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EraserPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EraserPreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Redraws at once so the preview follows a slider as it moves.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#26272A"));
        // Set after setColor because setColor replaces the alpha with that of the parsed opaque
        // colour; 216 of 255 leaves the disc slightly see-through.
        backgroundPaint.setAlpha(216);
        // The background disc is inset by 2 px: on a 240 × 240 canvas it gets radius 240 / 2 - 2 =
        // 118.
        int size = Math.min(canvas.getHeight(),canvas.getWidth()) / 2 - 2;
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, size, backgroundPaint);

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(Color.parseColor("#FFFFFF"));
        strokePaint.setStrokeWidth(radius);
        // A radius value of 40 gives a white disc 40 px across, centred on the same point as the
        // background.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius / 2, strokePaint);
    }

    /**
     * The size the parent asks for is replaced, so layout params cannot resize this view; both
     * sides are always the pixel value of 80dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = DensityUtils.dpToPx(getContext(),80f);
        setMeasuredDimension(size, size);
    }
}
