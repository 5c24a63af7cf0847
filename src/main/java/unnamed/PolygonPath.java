package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A convex polygon on a canvas of the given size, built point by point. adjust() insets its edges
 * (the gap between collage cells) and rounds its corners; the Path then holds that outline.
 */
public class PolygonPath extends Path {
    private final float canvasWidth;
    private final float canvasHeight;
    private final List<PointF> points = new ArrayList<>();
    private List<PointF> outline = points;

    public PolygonPath(float canvasWidth, float canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public void addPoint(PointF point) {
        if (points.isEmpty()) {
            moveTo(point.x, point.y);
        } else {
            lineTo(point.x, point.y);
        }
        points.add(point);
    }

    public RectF getBounds() {
        RectF rect = new RectF();
        computeBounds(rect, true);
        return rect;
    }

    public PointF getCenter() {
        RectF rect = getBounds();
        return new PointF(rect.centerX(), rect.centerY());
    }

    // Regular means every edge is horizontal or vertical (a plain rectangle cell).
    public boolean isRegular() {
        for (PolygonSegment segment : getSegments()) {
            if (!segment.isHorizontal() && !segment.isVertical()) {
                return false;
            }
        }
        return true;
    }

    public List<PolygonSegment> getSegments() {
        List<PolygonSegment> list = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            list.add(new PolygonSegment(points.get(i), points.get((i + 1) % points.size())));
        }
        return list;
    }

    // Even-odd ray test against the adjusted outline.
    public boolean contains(PointF p) {
        boolean inside = false;
        for (int i = 0, j = outline.size() - 1; i < outline.size(); j = i++) {
            PointF a = outline.get(i);
            PointF b = outline.get(j);
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Moves each edge inward by inset and rounds each corner with radius. Edges on the canvas
     * border move only when insetBorder is set.
     */
    public void adjust(float inset, float radius, boolean insetBorder) {
        int n = points.size();
        if (n < 3) {
            return;
        }
        float area = 0;
        for (int i = 0; i < n; i++) {
            PointF a = points.get(i);
            PointF b = points.get((i + 1) % n);
            area += a.x * b.y - b.x * a.y;
        }
        float sign = area > 0 ? 1 : -1;
        // Each edge as a point and direction, shifted along its inward normal.
        float[][] lines = new float[n][4];
        for (int i = 0; i < n; i++) {
            PointF a = points.get(i);
            PointF b = points.get((i + 1) % n);
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float len = (float) Math.hypot(dx, dy);
            float d = insetBorder || !onBorder(a, b) ? inset : 0;
            float nx = len == 0 ? 0 : -dy / len * sign;
            float ny = len == 0 ? 0 : dx / len * sign;
            lines[i] = new float[]{a.x + nx * d, a.y + ny * d, dx, dy};
        }
        List<PointF> moved = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            float[] l1 = lines[(i + n - 1) % n];
            float[] l2 = lines[i];
            float cross = l1[2] * l2[3] - l1[3] * l2[2];
            if (cross == 0) {
                moved.add(new PointF(l2[0], l2[1]));
                continue;
            }
            float t = ((l2[0] - l1[0]) * l2[3] - (l2[1] - l1[1]) * l2[2]) / cross;
            moved.add(new PointF(l1[0] + l1[2] * t, l1[1] + l1[3] * t));
        }
        outline = moved;
        rewind();
        for (int i = 0; i < n; i++) {
            PointF prev = moved.get((i + n - 1) % n);
            PointF cur = moved.get(i);
            PointF next = moved.get((i + 1) % n);
            PointF in = toward(cur, prev, radius);
            PointF out = toward(cur, next, radius);
            if (i == 0) {
                moveTo(in.x, in.y);
            } else {
                lineTo(in.x, in.y);
            }
            quadTo(cur.x, cur.y, out.x, out.y);
        }
        close();
    }

    private boolean onBorder(PointF a, PointF b) {
        return (a.x <= 0 && b.x <= 0) || (a.y <= 0 && b.y <= 0)
                || (a.x >= canvasWidth && b.x >= canvasWidth) || (a.y >= canvasHeight && b.y >= canvasHeight);
    }

    // The point at distance d from `from` towards `to`, at most half way.
    private static PointF toward(PointF from, PointF to, float d) {
        float len = (float) Math.hypot(to.x - from.x, to.y - from.y);
        if (len == 0) {
            return new PointF(from.x, from.y);
        }
        float t = Math.min(d / len, 0.5f);
        return new PointF(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }
}
