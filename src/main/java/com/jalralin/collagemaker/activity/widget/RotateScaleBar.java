package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler for fine rotation: dragging it sideways turns the angle, one tick per degree,
 * within -45 to 45 degrees. The current angle sits under the centre mark.
 */
public class RotateScaleBar extends View {

    public interface OnRotateChangeListener {
        /** isSlideRotation is true while the angle comes from a drag. */
        void onRotateChange(float degree, boolean isSlideRotation);
    }

    private static final float MAX_DEGREE = 45f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private float degree;
    private float lastX;
    private OnRotateChangeListener listener;

    public RotateScaleBar(Context context) {
        this(context, null);
    }

    public RotateScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickSpacing = 10f * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnRotateChangeListener(OnRotateChangeListener listener) {
        this.listener = listener;
    }

    /** Shows this angle without telling the listener. */
    public void setDegree(float degree) {
        this.degree = Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE, degree));
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves the ruler right, which lowers the angle under the mark.
                float newDegree = Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE,
                        degree - (event.getX() - lastX) / tickSpacing));
                lastX = event.getX();
                if (newDegree != degree) {
                    degree = newDegree;
                    invalidate();
                    if (listener != null) {
                        listener.onRotateChange(degree, true);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreX = getWidth() / 2f;
        float height = getHeight();
        for (int d = (int) -MAX_DEGREE; d <= MAX_DEGREE; d++) {
            float x = centreX + (d - degree) * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Every fifth degree gets a longer tick.
            float tick = d % 5 == 0 ? height / 2f : height / 4f;
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, (height - tick) / 2f, x, (height + tick) / 2f, paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawLine(centreX, 0, centreX, height, paint);
    }
}
