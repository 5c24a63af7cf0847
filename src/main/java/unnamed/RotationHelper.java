package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * Snaps turning items to right angles: within 3 degrees of one the item stays there and the
 * turn is held back until it leaves the window.
 */
public class RotationHelper {
    private static final float SNAP_DEGREES = 3.0f;
    private float held;
    private boolean snapped;

    /** The angle to turn the item by for a gesture turn of angle degrees. */
    public float snapRotation(GraphicsItem item, float angle) {
        float current = item.getDegree();
        float desired = current + held + angle;
        float target = Math.round(desired / 90.0f) * 90.0f;
        if (Math.abs(desired - target) < SNAP_DEGREES) {
            snapped = true;
            held = desired - target;
            return target - current;
        }
        snapped = false;
        held = 0.0f;
        return desired - current;
    }

    public boolean isSnapped() {
        return snapped;
    }
}
