/*
 * A Path that also records its input points and carries its own paint: a round, blurred stroke
 * with MULTIPLY transfer mode that starts out transparent. addPoint builds a smoothed curve in
 * which each segment ends halfway between consecutive points.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;

public class StrokePath2 extends Path {

  private Paint paint;
  private ArrayList<PointF> points;
  private PointF lastPoint;

  public StrokePath2(float strokeWidth) {
    lastPoint = null;
    paint = new Paint();
    Matrix matrix = new Matrix();
    points = new ArrayList<>();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(Color.TRANSPARENT);
    paint.setPathEffect(new CornerPathEffect(10));
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    // Blur radius is half the stroke width; a width of 20 blurs by 10.
    paint.setMaskFilter(new BlurMaskFilter(strokeWidth / 2, BlurMaskFilter.Blur.NORMAL));

    RectF rect = new RectF();
  }

  public Paint getPaint() {
    return this.paint;
  }

  public ArrayList<PointF> getPoints() {
    return this.points;
  }

  public int getPointCount() {
    return this.points.size();
  }

  /**
   * The first point is only a moveTo. Each later point adds a quadratic curve with the previous
   * point as control, ending at the midpoint: from last (0,0), a new point (10,4) ends the curve
   * at (5,2). A point equal to the last one is ignored.
   */
  public synchronized void addPoint(PointF point) {
    if (this.points.size() == 0) {
      this.lastPoint = point;
      moveTo(this.lastPoint.x, this.lastPoint.y);
      this.points.add(point);
      return;
    }
    float dx = Math.abs(point.x - this.lastPoint.x);
    float dy = Math.abs(point.y - this.lastPoint.y);
    if (dx > 0.0f || dy > 0.0f) {
      quadTo(this.lastPoint.x, this.lastPoint.y, (this.lastPoint.x + point.x) / 2,
              (this.lastPoint.y + point.y) / 2);
      this.points.add(point);
      this.lastPoint = point;
    }
  }
}
