/*
 * Holds a polygon given in percent of the canvas and builds from it a pixel-space PolygonPath that
 * is scaled about the canvas centre, has its corners sized by ratio and is shrunk by inset.
 * update, reached through the full constructor or setShape, stores the points and settings,
 * computes bounds in percent units and builds the shape. clone, buildShape and getBoundsFor
 * rebuild the shape from the stored settings. Every build overwrites cornerSize, so getCornerSize
 * reflects the most recent canvas size used.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.PolygonPath;
import unnamed.PolygonSegment;

public class PolygonViewPort {
    /**
     * Kept apart from points; the shape is never built from it.
     */
    private List<PointF> userPoints;
    /**
     * Coordinates in percent of the canvas, 0 to 100 on each axis.
     */
    private List<PointF> points;
    /**
     * Added only by getAllPoints; it is not part of the shape or its bounds.
     */
    private PointF extraPoint;
    /**
     * Bounds of the raw percent points, not of the pixel shape.
     */
    private RectF bounds;
    private boolean isIrregular;
    /**
     * Percent of the smaller canvas side used as the corner size.
     */
    private float ratio;
    private PolygonPath shape;
    /**
     * Fraction of the shape's smaller side that, halved, becomes the adjust radius.
     */
    private float inset;
    /**
     * Shrinks or grows the shape about the canvas centre; 1 keeps full size.
     */
    private float scale;
    private float cornerSize;
    private float canvasWidth;
    private float canvasHeight;
    private float paddingX;
    private float paddingY;

    /**
     * The defaults set here are overwritten at once by update, which also builds shape and bounds.
     */
    public PolygonViewPort(List<PointF> list, float canvasWidth, float canvasHeight, float ratio, float inset, float scale, float paddingX, float paddingY) {
        this.userPoints = new ArrayList();
        this.points = new ArrayList();
        this.isIrregular = false;
        this.ratio = 0.0f;
        this.inset = 0.0f;
        this.scale = 1.0f;
        update(list, canvasWidth, canvasHeight, ratio, inset, scale, paddingX, paddingY);
    }

    /**
     * shape and bounds stay null until setShape runs, so getCenter and getPath need it first;
     * contains and getSegments check for null.
     */
    public PolygonViewPort() {
        this.userPoints = new ArrayList();
        this.points = new ArrayList();
        this.isIrregular = false;
        this.ratio = 0.0f;
        this.inset = 0.0f;
        this.scale = 1.0f;
    }

    public float getCornerSize() {
        return this.cornerSize;
    }

    // inset, scale and isIrregular are copied along with the other fields
    @Override
    protected Object clone() {
        // userPoints are not copied, so the clone's list starts empty; extraPoint is shared by
        // reference.
        PolygonViewPort polygonViewPort = new PolygonViewPort();
        polygonViewPort.points = new ArrayList(this.points);
        polygonViewPort.extraPoint = this.extraPoint;
        polygonViewPort.bounds = new RectF(this.bounds);
        polygonViewPort.canvasWidth = this.canvasWidth;
        polygonViewPort.canvasHeight = this.canvasHeight;
        polygonViewPort.paddingX = this.paddingX;
        polygonViewPort.paddingY = this.paddingY;
        polygonViewPort.ratio = this.ratio;
        polygonViewPort.inset = this.inset;
        polygonViewPort.scale = this.scale;
        polygonViewPort.isIrregular = this.isIrregular;
        // Rebuilding the shape gives the clone its own path and sets the clone's cornerSize.
        polygonViewPort.shape = polygonViewPort.buildAdjustedShape(this.canvasWidth, this.canvasHeight, this.ratio, this.inset, this.scale);
        return polygonViewPort;
    }

    public PointF getCenter() {
        return this.shape.getCenter();
    }

    public Path getPath() {
        return this.shape;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public RectF getPathBounds() {
        return this.shape.getBounds();
    }

    public List<PointF> getPoints() {
        return this.points;
    }

    public float getRatio() {
        return this.ratio;
    }

    public List<PointF> getUserPoints() {
        return this.userPoints;
    }

    public RectF getShapeBounds() {
        return this.shape.getBounds();
    }

    public boolean isIrregular() {
        return this.isIrregular;
    }

    /**
     * Uses the stored ratio, inset and scale with a new canvas size, and updates cornerSize as a
     * side effect.
     */
    public PolygonPath buildShape(float canvasWidth, float canvasHeight) {
        return buildAdjustedShape(canvasWidth, canvasHeight, this.ratio, this.inset, this.scale);
    }

    /**
     * Plain percent-to-pixel mapping with no scale or corner adjustment; for example (50, 25) on a
     * 200x400 canvas becomes (100, 100).
     */
    public RectF getScaledBounds(float width, float height) {
        PolygonPath polygonPath = new PolygonPath(width, height);
        for (int i = 0; i < this.points.size(); i++) {
            PointF pointF = this.points.get(i);
            polygonPath.addPoint(new PointF((pointF.x * width) / 100.0f, (pointF.y * height) / 100.0f));
        }
        polygonPath.close();
        return polygonPath.getBounds();
    }

    // points are percentages of the canvas, scaled around its center
    private PolygonPath buildAdjustedShape(float canvasWidth, float canvasHeight, float ratio, float inset, float scale) {
        PolygonPath polygonPath = new PolygonPath(canvasWidth * scale, canvasHeight * scale);
        for (int i = 0; i < this.points.size(); i++) {
            PointF pointF = this.points.get(i);
            // For example, with canvasWidth 400 and scale 0.5, x = 100 maps to 200 + 100 = 300 and
            // x = 0 maps to 100, so the shape spans the middle half.
            polygonPath.addPoint(new PointF(((pointF.x * canvasWidth) * scale) / 100.0f + ((canvasWidth * (1.0f - scale)) / 2.0f), ((pointF.y * canvasHeight) * scale) / 100.0f + ((canvasHeight * (1.0f - scale)) / 2.0f)));
        }
        polygonPath.close();
        // For example, a 400x300 canvas with ratio 5 gives min(20, 15) = 15.
        this.cornerSize = Math.min((canvasWidth * ratio) / 100.0f, (canvasHeight * ratio) / 100.0f);
        Logger.debug("ViewPort", LogBuilder.newBuilder("adjustPolygon d=").append(this.cornerSize).toString());
        RectF shapeBounds = polygonPath.getBounds();
        // For example, shape bounds of 200x100 with inset 0.1 give a radius of 100 * 0.1 / 2 = 5.
        float radius = (Math.min(shapeBounds.width(), shapeBounds.height()) * inset) / 2.0f;
        Logger.debug("ViewPort", "adjustPolygon r=" + radius);
        polygonPath.adjust(this.cornerSize, radius, false);
        return polygonPath;
    }

    void setExtraPoint(PointF pointF) {
        this.extraPoint = pointF;
    }

    private void update(List<PointF> list, float canvasWidth, float canvasHeight, float ratio, float inset, float scale, float paddingX, float paddingY) {
        this.points.clear();
        // Copies the list, but the PointF objects are shared with the caller.
        this.points.addAll(list);
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.ratio = ratio;
        this.inset = inset;
        this.scale = scale;
        // This path is built only to measure bounds in percent units.
        Path path = new Path();
        RectF rectF = new RectF();
        for (int i = 0; i < this.points.size(); i++) {
            PointF pointF = this.points.get(i);
            if (i == 0) {
                path.moveTo(pointF.x, pointF.y);
            } else {
                path.lineTo(pointF.x, pointF.y);
            }
        }
        path.close();
        // exact=true measures the path itself, not only its control points.
        path.computeBounds(rectF, true);
        this.bounds = rectF;
        this.shape = buildAdjustedShape(this.canvasWidth, this.canvasHeight, this.ratio, this.inset, this.scale);
        // Set from the adjusted pixel shape, not from the raw points.
        this.isIrregular = !this.shape.isRegular();
        Logger.debug("ViewPort", LogBuilder.newBuilder("mIsIrregular=").append(this.isIrregular).toString());
        Logger.debug("ViewPort", "[mCanvasWidth, mCanvasHeight]=[" + this.canvasWidth + ", " + this.canvasHeight + "], getBounds=" + this.shape.getBounds());
    }

    public void setShape(List<PointF> list, float canvasWidth, float canvasHeight, float ratio, float inset, float scale, float paddingX, float paddingY) {
        update(list, canvasWidth, canvasHeight, ratio, inset, scale, paddingX, paddingY);
    }

    public boolean contains(PointF pointF) {
        // Returns false before any shape exists; the point must be in the shape's pixel space.
        return this.shape != null && this.shape.contains(pointF);
    }

    public void setUserPoints(List<PointF> list) {
        this.userPoints.clear();
        this.userPoints.addAll(list);
    }

    /**
     * Returns new PointF copies of points, but extraPoint is added as the same object.
     */
    public List<PointF> getAllPoints() {
        ArrayList arrayList = new ArrayList();
        for (PointF pointF : this.points) {
            arrayList.add(new PointF(pointF.x, pointF.y));
        }
        if (this.extraPoint != null) {
            arrayList.add(this.extraPoint);
        }
        return arrayList;
    }

    public RectF getBoundsFor(float canvasWidth, float canvasHeight) {
        // Builds a throwaway shape for another canvas size, which still overwrites cornerSize.
        return buildAdjustedShape(canvasWidth, canvasHeight, this.ratio, this.inset, this.scale).getBounds();
    }

    public List<PolygonSegment> getSegments() {
        if (this.shape != null) {
            return this.shape.getSegments();
        }
        return null;
    }
}
