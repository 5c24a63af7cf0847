package unnamed;

import android.view.MotionEvent;

/**
 * Receives touch gesture callbacks, each with its MotionEvent: a combined transform, a drag, and a
 * scale.
 */
public interface MultiTouchListener {

  void onTransform(MotionEvent event, float ox, float oy, float scale, float angle);

  void onDrag(MotionEvent event, float dx, float dy);

  void onScale(MotionEvent event, float f, float px, float py);
}
