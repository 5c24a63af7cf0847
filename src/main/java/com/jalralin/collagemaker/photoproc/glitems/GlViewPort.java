/*
 * Holds a polygon given as points in percent of a canvas and builds a PolygonPath from it at
 * whatever pixel size is asked for. rebuildPolygon stores the points, canvas size, margin and
 * corner ratio, then scales them to the stored canvas. The getScaled methods and getFitBounds
 * rerun the same scaling for other sizes without changing state. Each build scales every point,
 * then passes an inset derived from margin and a corner radius derived from cornerRatio to the
 * polygon's adjust step.
 */
package com.jalralin.collagemaker.photoproc.glitems;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.PolygonPath;

public class GlViewPort {
    private PolygonPath polygon;
    private RectF bounds;
    private List<PointF> points = new ArrayList<>();
    private float canvasWidth;
    private float canvasHeight;
    private float pivotX;
    private float pivotY;
    /**
     * Set from the built polygon's isRegular result on each rebuild.
     */
    private boolean irregular = false;
    private float margin = 0f;
    private float cornerRatio = 0f;

    /**
     * Leaves polygon null, so getBounds, getPath and getPolygonBounds need setPoints first; clone
     * uses this constructor and fills the fields itself.
     */
    public GlViewPort() {

    }

    public GlViewPort(List<PointF> points, float canvasWidth, float canvasHeight, float margin, float r, float pivotX, float pivotY) {
        rebuildPolygon(points, canvasWidth, canvasHeight, margin, r, pivotX, pivotY);
    }


    @SuppressWarnings("SuspiciousNameCombination")
    private void rebuildPolygon(List<PointF> points, float canvasWidth, float canvasHeight, float margin, float r, float pivotX, float pivotY) {
        // Copies the list into the port's own list, while the PointF objects themselves stay
        // shared with the caller.
        this.points.clear();
        this.points.addAll(points);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.margin = margin;
        this.cornerRatio = r;

        Path path = new Path();
        RectF bounds = new RectF();
        for (int i = 0; i < this.points.size(); i++) {
            PointF point = this.points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        // bounds is computed from the raw percent points, not the scaled polygon; the public
        // getters report the polygon's bounds instead.
        path.computeBounds(bounds, true);
        this.bounds = bounds;
        this.polygon = buildAdjustedPolygon(this.canvasWidth, this.canvasHeight, this.margin, this.cornerRatio);
        this.irregular = !this.polygon.isRegular();
        Logger.debug("GlViewPort", "mIsIrregular=" + this.irregular);
        Logger.debug("GlViewPort", "[mCanvasWidth, mCanvasHeight]=[" + this.canvasWidth + ", " + this.canvasHeight +
                "], getBounds=" + polygon.getBounds());
    }

    public void setPoints(List<PointF> points, float canvasWidth, float canvasHeight, float margin, float cornerRatio, float pivotX, float pivotY) {
        rebuildPolygon(points, canvasWidth, canvasHeight, margin, cornerRatio, pivotX, pivotY);
    }

    public RectF getBounds() {
        return polygon.getBounds();
    }

    @Override
    protected Object clone() {
        GlViewPort port = new GlViewPort();
        port.points = new ArrayList<>(this.points);
        port.bounds = new RectF(this.bounds);
        port.canvasWidth = this.canvasWidth;
        port.canvasHeight = this.canvasHeight;
        port.pivotX = this.pivotX;
        port.pivotY = this.pivotY;
        port.margin = this.margin;
        port.cornerRatio = this.cornerRatio;
        // The polygon is rebuilt from the copied state rather than shared, so the clone gets its
        // own path object.
        port.polygon = buildAdjustedPolygon(this.canvasWidth, this.canvasHeight, this.margin, this.cornerRatio);
        return port;
    }

    public Path getPath() {
        return polygon;
    }

    public RectF getScaledBounds(float maxWidth, float maxHeight) {
        return buildAdjustedPolygon(maxWidth, maxHeight, margin, cornerRatio).getBounds();
    }

    public PolygonPath getScaledPolygon(float maxWidth, float maxHeight) {
        return buildAdjustedPolygon(maxWidth, maxHeight, margin, cornerRatio);
    }

    public RectF getFitBounds(float maxWidth, float maxHeight) {
        // Zero margin and zero corner ratio give the bounds of the plain scaled polygon.
        PolygonPath polygon = buildAdjustedPolygon(maxWidth, maxHeight, 0, 0);
        return polygon.getBounds();
    }

    private PolygonPath buildAdjustedPolygon(float targetWidth, float targetHeight, float margin, float cornerRatio) {
        PolygonPath polygon = new PolygonPath(targetWidth, targetHeight);
        for (int i = 0; i < this.points.size(); i++) {
            PointF point = this.points.get(i);
            // Points are percentages: (50, 25) on an 800×600 target becomes (400, 150).
            float adjustedX = point.x * targetWidth / 100f;
            float adjustedY = point.y * targetHeight / 100f;
            polygon.addPoint(new PointF(adjustedX, adjustedY));
        }
        polygon.close();

        // The inset uses the smaller of the two axis percentages: margin 2 on 800×600 gives
        // min(16, 12) = 12.
        float d = Math.min(targetWidth * margin / 100f, targetHeight * margin / 100f);
        Logger.debug("GlViewPort", "adjustPolygon d=" + d);
        RectF bounds = polygon.getBounds();
        // The radius is half the shorter bounds side times cornerRatio: bounds of 400×300 with
        // ratio 0.2 give 300 × 0.2 / 2 = 30.
        float r = Math.min(bounds.width(), bounds.height()) * cornerRatio / 2f;
        Logger.debug("GlViewPort", "adjustPolygon r=" + r);
        polygon.adjust(d, r, true);
        return polygon;
    }

    public RectF getPolygonBounds() {
        return polygon.getBounds();
    }
}
