package unnamed;

import android.view.MotionEvent;

/**
 * Base of the two-finger gesture detectors: it keeps the scale factor and rotation of the last
 * two-finger move and tells a BaseGestureListener about them.
 */
public abstract class GestureBase {

    /**
     * Callbacks of a two-finger gesture. onScale returns whether the step was used.
     */
    public static class BaseGestureListener {
        public boolean onScale(GestureBase detector) {
            return false;
        }

        public void onScaleEnd(GestureBase detector) {
        }
    }

    protected final BaseGestureListener gestureListener;
    protected float scaleFactor = 1f;
    protected float rotation;

    protected GestureBase(BaseGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    // Ratio of the finger distance to the one of the previous move.
    public float getScaleFactor() {
        return scaleFactor;
    }

    // Degrees the line between the fingers turned since the previous move.
    public float getRotation() {
        return rotation;
    }

    public abstract boolean onTouchEvent(MotionEvent event);
}
