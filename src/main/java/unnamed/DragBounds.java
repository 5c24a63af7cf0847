package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Limits the drag of a photo inside its cell: the photo may leave the cell edges by at most
 * margin pixels, and its centre snaps to the cell centre within snapDistance pixels.
 */
public class DragBounds {
    private final int snapDistance;
    private final int margin;
    private boolean alignedX;
    private boolean alignedY;

    public DragBounds(int snapDistance, int margin) {
        this.snapDistance = snapDistance;
        this.margin = margin;
    }

    /** The part of (dx, dy) that may be applied to a photo with these bounds in this cell. */
    public PointF clampDrag(float dx, float dy, RectF content, RectF bounds) {
        float x = clamp(dx, bounds.left, bounds.right, content.left, content.right);
        float y = clamp(dy, bounds.top, bounds.bottom, content.top, content.bottom);
        float offX = content.centerX() - (bounds.centerX() + x);
        float offY = content.centerY() - (bounds.centerY() + y);
        alignedX = Math.abs(offX) < snapDistance;
        alignedY = Math.abs(offY) < snapDistance;
        if (alignedX) {
            x += offX;
        }
        if (alignedY) {
            y += offY;
        }
        return new PointF(x, y);
    }

    private float clamp(float d, float start, float end, float min, float max) {
        // A side that would move further than margin inside the cell stops there.
        if (d > 0 && start + d > min + margin) {
            return Math.max(0.0f, min + margin - start);
        }
        if (d < 0 && end + d < max - margin) {
            return Math.min(0.0f, max - margin - end);
        }
        return d;
    }

    public boolean isAlignedX() {
        return alignedX;
    }

    public boolean isAlignedY() {
        return alignedY;
    }
}
