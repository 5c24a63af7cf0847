package unnamed;

import android.graphics.PointF;

/**
 * One edge of a PolygonPath: its midpoint, slope (0 when horizontal, NaN when vertical) and the
 * width and height of the box it spans.
 */
public class PolygonSegment {
    private final PointF start;
    private final PointF end;

    public PolygonSegment(PointF start, PointF end) {
        this.start = start;
        this.end = end;
    }

    public PointF getPoint() {
        return new PointF((start.x + end.x) / 2f, (start.y + end.y) / 2f);
    }

    public float getSlope() {
        if (start.x == end.x) {
            return Float.NaN;
        }
        return (end.y - start.y) / (end.x - start.x);
    }

    public float getWidth() {
        return Math.abs(end.x - start.x);
    }

    public float getHeight() {
        return Math.abs(end.y - start.y);
    }

    public boolean isHorizontal() {
        return start.y == end.y;
    }

    public boolean isVertical() {
        return start.x == end.x;
    }
}
