/*
 * Turns touch events on an ItemView into actions on the selected ShapeItem. Each event goes first
 * to a scale detector and a gesture detector, then through a switch. ACTION_DOWN records the start
 * point and picks activeHandle. ACTION_MOVE records drag points for handle 16. ACTION_POINTER_DOWN
 * counts extra fingers. ACTION_UP ends the drag and clears the handle. activeHandle, pointerCount
 * and moved carry state between the events of one gesture. scaleItem and translateItem change the
 * item and its adjust matrix together.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.photoproc.graphicsitems.ShapeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Acts only when the selected item is a ShapeItem. In edit mode a one-finger drag records
 * points; otherwise the press chooses a control handle.
 */
public class ItemTouchHandler implements MultiTouchListener {
    /**
     * Invalidated after every handled event when not null.
     */
    ItemView itemView;
    private ScaleDetectorView scaleDetector;
    /**
     * Last drag point that was recorded, updated only when a move passes the threshold.
     */
    private float lastX = 0;
    private float lastY = 0;

    /**
     * Press point of the gesture, used as the reference until the first drag point is recorded.
     */
    private float downX = 0;
    private float downY = 0;
    /**
     * Distance in pixels that the first move must cover before it counts as a drag.
     */
    private int touchSlop;

    private float rotation;
    /**
     * Reset to 1 on ACTION_DOWN and raised on each ACTION_POINTER_DOWN. Nothing in this class
     * lowers it, so it holds the most fingers seen in the gesture.
     */
    private int pointerCount;
    /**
     * -1 means no handle. 16 is the drag on a fixed item, and 1, 2, 4, 8 and 32 to 256 mark which
     * rect the press hit.
     */
    private int activeHandle = -1;
    /**
     * True once a drag point has been recorded in the current gesture.
     */
    private boolean moved = false;
    private GestureDetectorCompat gestureDetector;

    private android.content.Context context;
    ItemView.ItemViewListener touchCallback;

    private ItemTouchHandler(android.content.Context context, ItemView itemView) {
        DensityUtils.dpToPx(CollageMakerApplication.getInstance(), 10.0f);
        this.context = context;
        this.itemView = itemView;

        scaleDetector = new ScaleDetectorView(context);
        scaleDetector.setListener(this);

        touchSlop = DensityUtils.dpToPx(this.context, 5);

          GestureAdapter gListener = new GestureAdapter(this);
        gestureDetector = new GestureDetectorCompat(context, gListener);
    }

    public static ItemTouchHandler create(Context context, ItemView myview) {
        return new ItemTouchHandler(context, myview);
    }

    /**
     * Acts only on a fixed item. It scales the item and its adjust matrix by the same factor about
     * (x, y), so factor 2 about (100, 100) moves (110, 100) to (120, 100) in both.
     */
    public void scaleItem(float scaleFactor, float x, float y) {
        ShapeItem mItem = ItemUtils.getSelectedCustomStickerItem();

        if (mItem != null && mItem.isFixed()) {
            mItem.scale(scaleFactor, x, y);
            mItem.getAdjustMatrix().postScale(scaleFactor, scaleFactor, x, y);
        }
    }

    /**
     * Unlike scaleItem, this moves the item whether it is fixed or not, and it adds the same
     * offset to the adjust matrix.
     */
    public void translateItem(float dx, float dy) {
        ShapeItem mItem = ItemUtils.getSelectedCustomStickerItem();

        if (mItem != null) {
            mItem.translate(dx, dy);
            mItem.getAdjustMatrix().postTranslate(dx, dy);
        }
    }

    /**
     * Ignores the event and returns false unless the selected item is a ShapeItem. Otherwise it
     * returns whether handle or drag state changed and a redraw is wanted.
     */
    public boolean handleTouchEvent(MotionEvent event, ItemView.ItemViewListener touchCallback) {
        this.touchCallback = touchCallback;
        GraphicsItem graphicsItem = ItemUtils.getSelectedItem();

        if (!(graphicsItem instanceof ShapeItem)) {
            return false;
        }
        ShapeItem mItem = (ShapeItem) graphicsItem;

        int action = event.getActionMasked();
        boolean redraw = false;

        // Both detectors see every event, including actions the switch ignores, so their gesture
        // tracking stays complete.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                pointerCount = 1;
                moved = false;
                float x1 = event.getX();
                float y1 = event.getY();
                lastX = x1;
                lastY = y1;
                downX = x1;
                downY = y1;
                // Without a source bitmap the press point is still kept, but no handle is chosen.
                if (mItem == null || mItem.getSourceBitmap() == null) {
                    break;
                }

                float _x = event.getX();
                float _y = event.getY();

                // A fixed item always takes handle 16 and is flagged pending add, which starts a
                // point-recording drag.
                if (mItem.isFixed()) {
                    activeHandle = 16;
                    mItem.setPendingAdd(true);
                    redraw = true;
                } else {
                    rotation = f.a(new PointF(mItem.points[2], mItem.points[3]),
                            new PointF(mItem.points[0], mItem.points[1]));
                    rotation = -rotation % 180.0f;

                    RectF relativeRotRect = mItem.getLeftRect();
                    RectF rotateRect = mItem.getTopRect();
                    RectF fliphRect = mItem.getRightRect();
                    RectF flipvRect = mItem.getBottomRect();

                    RectF deleteRect = mItem.getTopLeftRect();
                    RectF rotRect = mItem.getBottomLeftRect();
                    RectF scaleRect = mItem.getBottomRightRect();
                    RectF flipRect = mItem.getTopRightRect();


                    // A selected item tests its corner rects in this order: top-left, bottom-left,
                    // bottom-right, top-right. The first hit wins.
                    if (mItem.selected) {
                        if (deleteRect.contains(_x, _y)) {
                            activeHandle = 32;
                            redraw = true;
                        } else if (rotRect.contains(_x, _y)) {
                            activeHandle = 64;
                            redraw = true;

                        } else if (scaleRect.contains(_x, _y)) {
                            activeHandle = 128;
                            redraw = true;

                        } else if (flipRect.contains(_x, _y)) {
                            activeHandle = 256;
                            redraw = true;

                        }
                    } else if (!mItem.isLocked()) {

                        if (relativeRotRect.contains(_x, _y)) {
                            activeHandle = 1;
                            redraw = true;

                        } else if (rotateRect.contains(_x, _y)) {
                            activeHandle = 2;
                            redraw = true;

                        } else if (fliphRect.contains(_x, _y)) {
                            activeHandle = 4;
                            redraw = true;

                        } else if (flipvRect.contains(_x, _y)) {
                            activeHandle = 8;
                            redraw = true;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // With two or more fingers down, a fixed item gets onTouchUp at the current point
                // and is invalidated at once. Single-finger moves matter only while a handle is
                // active.
                if (pointerCount > 1) {
                    if (mItem.isFixed()) {
                        mItem.onTouchUp(new PointF(event.getX(), event.getY()));
                        ViewCompat.postInvalidateOnAnimation(itemView);

                    }
                } else if (activeHandle != -1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (activeHandle == 16) {
                        // The first move is measured from the press point and later ones from the
                        // last recorded point. For example, with touchSlop at 15 px, a press at
                        // (100,100) then a move to (110,100) is ignored, (116,100) is recorded,
                        // and the next point needs 4 px from 116.
                        float oldX = moved ? lastX : downX;
                        float oldY = moved ? lastY : downY;
                        // once the drag has started, a fixed small distance is enough to record a point
                        int threshold = moved ? 4 : touchSlop;
                        if (Math.abs(oldX - x) >= threshold || Math.abs(oldY - y) >= threshold) {
                            mItem.moveTouch(new PointF(x, y));
                            lastX = x;
                            lastY = y;
                            moved = true;
                        }
                    }
                    // Any move with an active handle asks for a redraw, even when no point was
                    // recorded.
                    redraw = true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Another finger on a fixed item sets pending add again.
                if (mItem != null && mItem.isFixed()) {
                    mItem.setPendingAdd(true);
                }
                pointerCount++;
                break;

            case MotionEvent.ACTION_UP:
                if (activeHandle == -1) {
                    lastX = 0;
                    lastY = 0;
                } else {
                    // onTouchUp fires here only for a single-finger drag that recorded a point,
                    // because multi-finger gestures call it from ACTION_MOVE.
                    if (activeHandle == 16 && pointerCount < 2 && moved) {
                        float x = event.getX();
                        float y = event.getY();
                        mItem.onTouchUp(new PointF(x, y));
                    }
                    activeHandle = -1;
                    redraw = true;
                }
                break;
        }

        // The view is invalidated after every event whatever the value of redraw.
        if (itemView != null) {
            ViewCompat.postInvalidateOnAnimation(itemView);
        }

        return redraw;
    }

    /**
     * The detector callbacks have empty bodies, so scale, drag and transform results change
     * nothing here.
     */
    @Override
    public void onScale(MotionEvent event, float scaleFactor, float x, float y) {

    }

    @Override
    public void onDrag(MotionEvent event, float dx, float dy) {
    }

    @Override
    public void onTransform(MotionEvent event, float tx, float ty, float scaleFactor, float rotationFactor) {

    }

}
