/*
 * Wraps the platform ScaleGestureDetector with a listener bound to this detector. Every touch
 * event goes to both the scale detector and the base detector, and a copy of the latest event is
 * kept.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import java.lang.reflect.Field;

@TargetApi(8)
public class ScaleDetectorView
    extends BaseGestureDetector {

  protected final ScaleGestureDetector scaleDetector;
  /**
   * Starts as a cancel event (action 3) so lastEvent is never null before the first touch.
   */
  protected MotionEvent lastEvent = MotionEvent.obtain(0L, 0L, 3, 0.0F, 0.0F, 0);

  public ScaleDetectorView(Context context) {
    super(context);
    ScaleListener gestureListener = new ScaleListener(this);
    scaleDetector = new ScaleGestureDetector(context, gestureListener);
  }

  @Override
  public boolean isScaling() {
    return scaleDetector.isInProgress();
  }

  public void setMinSpan(int i) {
    try {
      // the minimum span has no public setter
      Field field = ScaleGestureDetector.class.getDeclaredField("mMinSpan");
      field.setAccessible(true);
      // If the field is missing on a platform version, the exception is printed and the default
      // minimum span stays.
      field.set(scaleDetector, i);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent motionevent) {
    // A copy is kept because the caller may recycle the event after dispatch.
    lastEvent = MotionEvent.obtain(motionevent);
    scaleDetector.onTouchEvent(motionevent);
    super.onTouchEvent(motionevent);
    // Every event is reported as consumed, whether or not a gesture was detected.
    return true;
  }


}
