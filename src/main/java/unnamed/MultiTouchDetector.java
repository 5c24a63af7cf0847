/*
 * Follows one touch sequence and reports steps relative to the previous move. One finger gives a
 * drag delta from the last position. Once a second finger lands, each move gives a scale factor as
 * the ratio of finger spacing to the previous spacing, and a rotation as the change in the angle
 * between the fingers. scaleFactor and rotation belong to GestureBase and go back to 1 and 0 when
 * any finger lifts. Every event is reported as handled.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Turns touches into drags (one finger) and scale/rotate steps (two fingers) for a
 * MultiTouchListener, and hands each two-finger step to the gesture listener too.
 */
public class MultiTouchDetector extends GestureBase {
    private final MultiTouchListener listener;
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;
    private boolean twoFingers;

    public MultiTouchDetector(MultiTouchListener listener, BaseGestureListener gestureListener) {
        super(gestureListener);
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the span and angle baseline; a third finger leaves
                // it unchanged.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                    twoFingers = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (twoFingers && event.getPointerCount() >= 2) {
                    float span = span(event);
                    float angle = angle(event);
                    // A previous spacing of 0 would divide by zero, so the factor stays 1. Spacing
                    // going from 100 to 110 gives 1.1.
                    scaleFactor = lastSpan > 0 ? span / lastSpan : 1f;
                    rotation = angle - lastAngle;
                    lastSpan = span;
                    lastAngle = angle;
                    // The focus is the midpoint of the first two pointers.
                    float fx = (event.getX(0) + event.getX(1)) / 2f;
                    float fy = (event.getY(0) + event.getY(1)) / 2f;
                    listener.onScale(event, scaleFactor, fx, fy);
                    listener.onTransform(event, fx, fy, scaleFactor, rotation);
                    if (gestureListener != null) {
                        gestureListener.onScale(this);
                    }
                } else if (!twoFingers) {
                    listener.onDrag(event, event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The baseline moves to the finger that stays, so the next one-finger move does
                // not jump. Control then falls through to end the two-finger mode.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (twoFingers && gestureListener != null) {
                    gestureListener.onScaleEnd(this);
                }
                twoFingers = false;
                scaleFactor = 1f;
                rotation = 0f;
                break;
        }
        return true;
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * Degrees of the line from pointer 0 to pointer 1, in the range -180 to 180.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
