package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.FloatRange;

import java.util.List;

/**
 * Various math utilities.
 */
public class GeometryUtils {
  // Last point written while building a path.
  private static PointF lastPoint = new PointF();

  /**
   * Sums a and b and places them in a new PointF.
   */
  public static PointF addPoints(PointF a, PointF b) {
    return new PointF(a.x + b.x, a.y + b.y);
  }


  /**
   * Clears the path first, so reusing one Path for repeated builds never appends to an older
   * outline. Uses the shared static lastPoint, so calls must not overlap.
   */
  public static void buildPath(PathShape shape, Path path) {
    path.reset();

    PointF initialPoint = shape.getInitialPoint();
    path.moveTo(initialPoint.x, initialPoint.y);
    lastPoint.set(initialPoint.x, initialPoint.y);

    for (int i = 0; i < shape.getCurves().size(); i++) {
      BezierSegment curveData = (BezierSegment) shape.getCurves().get(i);
      PointF cp1 = curveData.getControlPoint1();
      PointF cp2 = curveData.getControlPoint2();
      PointF vertex = curveData.getVertex();
      // A segment whose control points sit on its end points is drawn as a straight line.
      if (!cp1.equals(lastPoint) || !cp2.equals(vertex)) {
        path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, vertex.x, vertex.y);
      } else {
        path.lineTo(vertex.x, vertex.y);
      }
      // Tracks the segment end so the next segment's first control point is compared against its
      // real start point.
      lastPoint.set(vertex.x, vertex.y);

    }

    // Open shapes are left unclosed; only closed shapes get the final segment back to the start.
    if (shape.isClosed()) {
      path.close();
    }
  }

  // Floor modulus of the arguments truncated to int.
  static int floorMod(float f1, float f2) {
    int x = (int) f1;
    int y = (int) f2;
    int quotient = x / y;
    // Example: -7 and 3 give quotient -2 and remainder -1; the signs differ, so the quotient
    // becomes -3 and the result is 2. A divisor that truncates to 0 throws ArithmeticException.
    boolean sameSign = (x ^ y) >= 0;
    int remainder = x % y;
    return x - y * (!sameSign && remainder != 0 ? quotient - 1 : quotient);
  }


  /**
   * The min bound is applied last, so when min exceeds max the result is min.
   */
  public static int clampInt(int val, int min, int max) {
    return Math.max(min, Math.min(max, val));
  }

  /**
   * The min bound wins when min exceeds max; a NaN value passes through as NaN.
   */
  public static float clampFloat(float val, float min, float max) {
    return Math.max(min, Math.min(max, val));
  }

  public static void addIfAccepted(ContentPath matches, int matchType, List<ContentPath> keys, ContentPath key,
      NamedContent item) {
    if (matches.matches(item.getName(), matchType)) {
      keys.add(key.addKey(item.getName()).resolve(item));
    }
  }

  public static double lerpDouble(double a, double b, @FloatRange(from = 0f, to = 1f) double t) {
    return a + (t * (b - a));
  }
  /**
   * Return the linear interpolation beteen a and b given the ratio t.
   */
  public static int lerpInt(int a, int b, @FloatRange(from = 0f, to = 1f) float t) {
    // The cast truncates toward zero: a=0, b=3, t=0.5 gives 1.5, which becomes 1.
    return (int) (t * (b - a) + a);
  }

  public static boolean isInRange(float value, float min, float max) {
    // Both bounds are inclusive.
    return value >= min && value <= max;
  }

  /**
   * Return the linear interpolation beteen a and b given the ratio t.
   */
  public static float lerpFloat(float a, float b, @FloatRange(from = 0f, to = 1f) float t) {
    return CodeHelper.interpolate(b, a, t, a);
  }

}
