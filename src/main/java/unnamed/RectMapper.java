package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Snaps a dragged item to its frame: an edge or the centre line that comes within snapDistance
 * of the frame's matching line is pulled onto it, and held there until the drag goes past
 * releaseDistance. isFreeX/isFreeY tell whether the last move left that axis unsnapped.
 */
public class RectMapper {
    private final float snapDistance;
    private final float releaseDistance;
    private float pendingX;
    private float pendingY;
    private boolean freeX = true;
    private boolean freeY = true;

    public RectMapper(float snapDistance, float releaseDistance) {
        this.snapDistance = snapDistance;
        this.releaseDistance = releaseDistance;
    }

    public PointF snap(float dx, float dy, RectF frame, RectF item) {
        pendingX += dx;
        pendingY += dy;
        // A line once snapped is held until the drag goes past releaseDistance.
        float x = snapAxis(pendingX, freeX ? snapDistance : releaseDistance,
                item.left, item.centerX(), item.right, frame.left, frame.centerX(), frame.right);
        float y = snapAxis(pendingY, freeY ? snapDistance : releaseDistance,
                item.top, item.centerY(), item.bottom, frame.top, frame.centerY(), frame.bottom);
        freeX = Float.isNaN(x);
        freeY = Float.isNaN(y);
        PointF out = new PointF(freeX ? pendingX : x, freeY ? pendingY : y);
        // What was applied is spent; a held snap keeps the rest of the drag pending.
        pendingX = freeX ? 0 : pendingX - x;
        pendingY = freeY ? 0 : pendingY - y;
        return out;
    }

    // The move that puts one of the item's lines onto the frame's line, or NaN when none is near.
    private static float snapAxis(float move, float distance, float a, float b, float c, float fa, float fb, float fc) {
        float[] from = {a, b, c};
        float[] to = {fa, fb, fc};
        for (int i = 0; i < 3; i++) {
            float gap = to[i] - from[i];
            if (Math.abs(gap - move) <= distance) {
                return gap;
            }
        }
        return Float.NaN;
    }

    public boolean isFreeX() {
        return freeX;
    }

    public boolean isFreeY() {
        return freeY;
    }

    public void reset() {
        pendingX = 0;
        pendingY = 0;
        freeX = true;
        freeY = true;
    }
}
