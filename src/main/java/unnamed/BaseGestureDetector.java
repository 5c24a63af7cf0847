package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Drag part of the item gesture detector: moves past the touch slop reach the listener as onDrag
 * steps. A change in the pointer count restarts from the new position, so the step doesn't jump.
 * Subclasses add scaling.
 */
public class BaseGestureDetector {
    protected MultiTouchListener listener;
    private final float touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public BaseGestureDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(MultiTouchListener listener) {
        this.listener = listener;
    }

    public boolean isScaling() {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The first pointer may change; restart from where the remaining one is.
                int index = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging) {
                    dragging = Math.hypot(dx, dy) >= touchSlop;
                }
                if (dragging) {
                    if (listener != null && !isScaling()) {
                        listener.onDrag(event, dx, dy);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
