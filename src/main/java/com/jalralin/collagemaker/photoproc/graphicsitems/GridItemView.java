/*
 * Shows one image cell and passes touches to a scale detector and a general gesture detector, each
 * built with a listener that holds this view. After a size change it posts a deferred reset, which
 * drops the scale bounds and image matrix and returns to center-crop. A call to reset with an item
 * before the posted task runs clears the flag, so the task does nothing. When the clip rectangle
 * is set, drawing is limited to it.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GestureDetectorCompat;

public class GridItemView extends ImageView {

    /**
     * Scroll limits; EMPTY is a shared instance whose maxX and maxY are both zero.
     */
    static class Bounds {
        static final Bounds EMPTY = new Bounds();

        int maxX;
        int maxY;

    }

    /**
     * While null, scale gestures are not fed and scrollTo goes straight to View.
     */
    Bounds bounds;

    View.OnClickListener clickListener;

    private Rect clipRect;

    private ScaleGestureDetector scaleDetector;

    private GestureDetectorCompat gestureDetector;

    /**
     * Starts true so the first layout also resets, even though onSizeChanged only sets it when the
     * old size was non-zero.
     */
    private boolean pendingReset = true;

    /*constructors*/

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }

    public GridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDetectors(context);
    }

    /**
     * Both constructors must run this, because onTouchEvent uses both detectors without a null
     * check.
     */
    private void initDetectors(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new GridScaleListener(this));
        gestureDetector = new GestureDetectorCompat(context, new GridGestureListener(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copied to a local so the null check and the clip use the same reference.
        final Rect clip = clipRect;
        if (clip != null){
            canvas.clipRect(clip);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (oldw != 0 && oldh !=0) {
            pendingReset = true;
        }

        // The Handler is bound to the looper of the thread calling onSizeChanged, so the reset
        // runs after the current layout pass.
        Handler handler = new Handler();

        // reset later on the main thread if still pending
        handler.post(()-> {
            // The flag is read when the task runs, not when it is posted, so an earlier
            // reset(item) cancels it.
            if (pendingReset) {
                reset((EmptyGraphicsItem) null);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (bounds != null){
            handled = scaleDetector.onTouchEvent(event);
        }
        // The non-short-circuit | makes the gesture detector see every event, even one the scale
        // detector already handled.
        return handled | gestureDetector.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l){
        // The listener is kept in a field and not passed to View, so View's own click handling
        // never fires it.
        clickListener = l;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (bounds != null){
            if (x > bounds.maxX) {}
            if (y > bounds.maxY) {}
            int maxX = bounds.maxX;
            // throws a NullPointerException whenever bounds are set
            throw null;
        }
        super.scrollTo(x, y);
    }

    /**
     * A non-null item always resets; null resets only while a reset is pending; either way the
     * flag ends false.
     */
    public void reset(EmptyGraphicsItem item){
        if (item != null) {
            pendingReset = true;
            bounds = null;
            setImageMatrix(null);
            setScaleType(ScaleType.CENTER_CROP);
            pendingReset = false;
        } else if (pendingReset) {
            bounds = null;
            setImageMatrix(null);
            setScaleType(ScaleType.CENTER_CROP);
            pendingReset = false;
        }
    }
}
