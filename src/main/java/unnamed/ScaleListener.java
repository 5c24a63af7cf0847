/*
 * Relays each pinch step to the owning ScaleDetectorView's listener, pairing the detector's factor
 * and focus with the view's stored lastEvent.
 */
package unnamed;

import android.view.ScaleGestureDetector;

/** Hands the pinch steps of a ScaleDetectorView to its listener, with the last touch event. */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    private final ScaleDetectorView detector;

    ScaleListener(ScaleDetectorView detector) {
        this.detector = detector;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleDetector) {
        if (detector.listener != null) {
            detector.listener.onScale(detector.lastEvent, scaleDetector.getScaleFactor(),
                    scaleDetector.getFocusX(), scaleDetector.getFocusY());
        }
        // True marks the step consumed, so the next factor is measured from this span instead of
        // from the gesture's start.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        // Returning false here would stop onScale calls for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleDetector) {
    }
}
