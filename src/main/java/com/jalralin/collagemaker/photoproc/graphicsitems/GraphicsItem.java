/*
 * Base for items placed on the collage: each item keeps a Matrix that maps originalPoints (four
 * vertices as x,y pairs, then a rotation point in slots 8 and 9) into points, the mapped
 * coordinates used for hit-tests, handles and angle reads. Each transform method posts onto matrix
 * and then remaps points, so points is current right after the call. The scale and degree fields
 * are tracked apart from the matrix; scaleAround and rotateAround leave them unchanged. saveState
 * and restoreState carry the matrices, flags and layout size through the state Bundle, storing
 * matrices as Arrays.toString text.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.Arrays;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.Logger;

public abstract class GraphicsItem {
	
	protected int count = 1;
	protected Bundle state = new Bundle();
	protected Context context;
	protected Matrix matrix = new Matrix();
	/**
	 * Only rotate() posts onto this matrix, always about the origin; it is saved and restored with
	 * the item.
	 */
	protected Matrix backgroundMatrix = new Matrix();
	/**
	 * Cumulative scale factor that only scaleBy multiplies; getScaledWidth and getScaledHeight
	 * multiply the unmapped edge lengths by it.
	 */
	protected double scale = 1;
	protected float degree = 0.0f;
	protected boolean visible = true;
	protected boolean editable = true;
	/**
	 * Read directly by ImageSaveManager.savePhotoGrid to decide whether a new save must run.
	 */
	protected boolean changed = true;
	protected boolean vFlipped = false;
	protected boolean hFlipped = false;

	protected int layoutWidth;
	protected int layoutHeight;

	/**
	 * Cached by getCenterHandleDistance and getScaleHandleDistance each time they run.
	 */
	public float centerHandleDistance;
	public float scaleHandleDistance;
	
	public GraphicsItem() {
		context = CollageMakerApplication.getInstance();
	}

	/**
	 * originalPoints holds the untransformed vertices; points is their image under matrix, and
	 * containsPoint may swap in a new array.
	 */
	public float[] originalPoints = new float[10];
	public float[] points = new float[10];

	public boolean selected;

	private boolean locked;

	public abstract void drawOnBitmap(Bitmap bitmap);

	public abstract void drawOnCanvas(Canvas canvas);
	
	/**
	 * Side test of point against the directed edge lineStart→lineEnd; dx and the y values are
	 * combined by LogBuilder.interpolate, and a positive or NaN result counts as inside.
	 */
	protected boolean isInside(PointF lineStart, PointF lineEnd, PointF point) {
		float dx = (lineEnd.x - lineStart.x) * (point.x - lineStart.x);
		double diff = LogBuilder.interpolate(lineEnd.y, lineStart.y, point.y - lineStart.y, dx);

		if (diff > 0 || Double.isNaN(diff)) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * The point is inside only if it passes the side test for all four edges in vertex order
	 * 0→1→2→3→0, so the vertices must run round in one consistent direction. Any NaN after mapping
	 * makes the item report a hit, and points is then left as it was.
	 */
	public boolean containsPoint(float x, float y) {
		float[] clone = originalPoints.clone();
		// The clone only supplies a target array of the right size; mapPoints overwrites it.
		matrix.mapPoints(clone, originalPoints);
		if (hasNaN(clone)) {
			return true;
		}
		this.points = clone;
		PointF p1 = new PointF(points[0], points[1]);
		PointF p2 = new PointF(points[2], points[3]);
		PointF p3 = new PointF(points[4], points[5]);
		PointF p4 = new PointF(points[6], points[7]);
		PointF p = new PointF(x, y);
		return isInside(p1, p2, p) && isInside(p2, p3, p)
				&& isInside(p3, p4, p) && isInside(p4, p1, p);
	}

	// True when all four corners of the given item lie inside this item.
	public boolean containsItem(GraphicsItem item) {
		return containsPoint(item.points[0], item.points[1])
				&& containsPoint(item.points[2], item.points[3])
				&& containsPoint(item.points[4], item.points[5])
				&& containsPoint(item.points[6], item.points[7]);
	}

	protected boolean hasNaN(float[] ps) {
		for (int i = 0; i < ps.length; i += 1) {
			if (Float.isNaN(ps[i])) {
				return true;
			}
		}

		return false;
	}

	public float distance(float x1, float y1, float x2, float y2) {
		float distance = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		return (float) Math.sqrt(distance);
	}
	
	/**
	 * Ratio of the value f.a returns for the mapped first edge to its value for the unmapped one;
	 * a zero divisor gives NaN or infinity under float division.
	 */
	public float getScaleRatio() {
		float length = com.bumptech.glide.load.f.a(points[0], points[1], points[2], points[3]);
		float length2 = com.bumptech.glide.load.f.a(originalPoints[0], originalPoints[1], originalPoints[2], originalPoints[3]);
		return length / length2;
	}
	
	public PointF getRotatePoint() {
		return new PointF(points[8], points[9]);
	}

	/** Maps originalPoints through the matrix again, so points and the rotate point are current. */
	public void refreshPoints() {
		matrix.mapPoints(points, originalPoints);
	}
	
	/**
	 * acos of the dot product over the product of the lengths gives 0 to 180 degrees between the
	 * unmapped and mapped first edge. When the mapped edge has nonzero x and negative y, the angle
	 * is mirrored. For example, an edge from (1,0) mapped to (1,-1) gives acos(1/√2) = 45, then
	 * 360 - 45 = 315.
	 */
	public float getAngle() {
		PointF p1 = new PointF(originalPoints[0], originalPoints[1]);
		PointF p2 = new PointF(originalPoints[2], originalPoints[3]);
		PointF p3 = new PointF(points[0], points[1]);
		PointF p4 = new PointF(points[2], points[3]);
		
		
		PointF v1 = new PointF(p2.x - p1.x, p2.y - p1.y);
		PointF v2 = new PointF(p4.x - p3.x, p4.y - p3.y);

		float d = v1.x * v2.x + v1.y * v2.y;
		float l1 = v1.length();
		float l2 = v2.length();
		float l = l1 * l2;
		float angle = (float) Math.toDegrees(Math.acos(d / l));
		
		float x = p4.x - p3.x;
		float y = p4.y - p3.y;
		if((x < 0 && y < 0) || (x > 0 && y < 0)) {
			return 360 - angle;
		}
		return angle;
	}

	public abstract void updateItem();

	/**
	 * Only transform that also updates scale; the pivot is in mapped coordinates.
	 */
	public void scaleBy(float s, float posX, float posY) {
		scale *= s;
		matrix.postScale(s, s, posX, posY);
		matrix.mapPoints(points, originalPoints);
	}

	/**
	 * degree is passed to postScale as the y factor, so equal s and degree scale uniformly; scale
	 * is left unchanged.
	 */
	public void scaleAround(float s, float degree, float posX, float posY) {
		matrix.postScale(s, degree, posX, posY);
		matrix.mapPoints(points, originalPoints);
	}
	
	/**
	 * Changes only the degree field, never matrix; a zero argument resets degree to 0. % keeps the
	 * sign, so -30 followed by -350 gives -380 % 360 = -20.
	 */
	public void rotateBy(float a) {
		if (a != 0.0f) {
			degree += a;
			degree = degree % 360;
		}
		else {
			degree = 0.0f;
		}
	}
	
	public void rotateAround(float degree, float px, float py) {
		matrix.postRotate(degree, px, py);
		matrix.mapPoints(points, originalPoints);
	}

	/**
	 * Pivots on the mapped rotation point as it stands before the post, so points must already be
	 * current.
	 */
	public void rotate(float degree) {
		matrix.postRotate(degree, getRotateX(), getRotateY());
		matrix.mapPoints(points, originalPoints);
		backgroundMatrix.postRotate(degree, 0, 0);
	}

	public float getRotateX() {
		return points[8];
	}

	public float getRotateY() {
		return points[9];
	}

	public void translate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		matrix.mapPoints(points, originalPoints);
	}

	public Bundle getState() {
		return state;
	}

	public void setState(Bundle state) {
		this.state = state;
	}
	
	/**
	 * Key names are shared with restoreState and TimedItem's overrides; matrices are parsed back
	 * from this text by DensityUtils.parseFloatArray, so both sides must agree on the format.
	 */
	public void saveState() { 
		state.putBoolean("IsChanged", this.changed);
		float[] values = new float[9];
		matrix.getValues(values);
		state.putString("Matrix", Arrays.toString(values));
		state.putDouble("Scale", scale);
		state.putFloat("Degree", degree);
		state.putInt("LayoutWidth", layoutWidth);
		state.putInt("LayoutHeight", layoutHeight);
		state.putString("BackgroundMatrix", Arrays.toString(getBackgroundValues()));
		state.putBoolean("IsVFlip", vFlipped);
		state.putBoolean("IsHFlip", hFlipped);
		state.putBoolean("IsSelected", selected);
	}

	/**
	 * Expects a Bundle filled by saveState. Scale, degree and the flags fall back to defaults,
	 * while LayoutWidth and LayoutHeight read 0 when absent, which triggers the logged stack
	 * trace.
	 */
	public void restoreState() {
		changed = state.getBoolean("IsChanged");
		
		matrix.setValues(DensityUtils.parseFloatArray(state.getString("Matrix")));
		
		scale = state.getDouble("Scale", 1.0);
		degree = state.getFloat("Degree", 0.0f);

		layoutWidth = state.getInt("LayoutWidth");
		if (layoutWidth <= 0) {
			Logger.debug("restoreState", "layoutWidth is set to 0:");
			DensityUtils.logStackTrace();
		}
		layoutHeight = state.getInt("LayoutHeight");
		
		backgroundMatrix.setValues(DensityUtils.parseFloatArray(state.getString("BackgroundMatrix")));
		
		vFlipped = state.getBoolean("IsVFlip", false);
 		hFlipped = state.getBoolean("IsHFlip", false);

		selected = state.getBoolean("IsSelected", false);
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	/**
	 * Non-positive widths are still stored; they only log a debug message and a stack trace.
	 */
	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
		if (layoutWidth <= 0) {
			Logger.debug("restoreState", "layoutWidth is set to 0:");
			DensityUtils.logStackTrace();
		}
	}

	public void setLayoutSize(int width, int height) {
		setLayoutWidth(width);
		setLayoutHeight(height);
	}

	// False hides the selection border while the item is being dragged or edited.
	protected boolean showBorder = true;

	public void setShowBorder(boolean show) {
		showBorder = show;
	}

	public int getLayoutHeight() {
		return layoutHeight;
	}

	public void setLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public Matrix getBackgroundMatrix() {
		return backgroundMatrix;
	}

	public void setChanged(boolean b) {
		this.changed = b;
	}

	public float[] getBackgroundValues() {
		float[] values = new float[9];
		backgroundMatrix.getValues(values);
		return values;
	}

	public void resetBackgroundMatrix() {
		backgroundMatrix.reset();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public float getDegree() {
		return degree;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Length of the unmapped first edge times scale, truncated to int; rotation in matrix does not
	 * affect it. getScaledHeight does the same with the second edge.
	 */
	public int getScaledWidth() {
		return (int) (distance(originalPoints[0], originalPoints[1], originalPoints[2], originalPoints[3]) * scale);
	}

	public int getScaledHeight() {
		return (int) (distance(originalPoints[2], originalPoints[3], originalPoints[4], originalPoints[5]) * scale);
	}

	public boolean isVFlipped() {
		return vFlipped;
	}

	public boolean isHFlipped() {
		return hFlipped;
	}

	public void setVFlipped(boolean vFlipped) {
		this.vFlipped = vFlipped;
	}

	public void setHFlipped(boolean hFlipped) {
		this.hFlipped = hFlipped;
	}

	public abstract RectF getBounds();
	
	/**
	 * Base items are never visible on a timeline; TimedItem overrides this with its start and end
	 * window.
	 */
	public boolean isVisibleAt(long time) {
		return false;
	}

	public void drawBorder(Canvas canvas) {}

	/**
	 * Vector from the rotation point to vertex 2, with y negated, is passed to f.a and the result
	 * is cached.
	 */
	public float getScaleHandleDistance() {
		PointF p1 = getRotatePoint();
		PointF p2 = new PointF(points[4], points[5]);
		PointF v = new PointF(p2.x - p1.x, p1.y - p2.y);
		scaleHandleDistance = com.bumptech.glide.load.f.a(v);
		return scaleHandleDistance;
	}

	/**
	 * Vector from the rotation point to the midpoint of vertices 1 and 2, with y negated, is
	 * passed to f.a and the result is cached.
	 */
	public float getCenterHandleDistance() {
		PointF p0 = new PointF((points[2] + points[4]) / 2.0f, (points[3] + points[5]) / 2.0f);
		PointF p1 = new PointF(points[8], points[9]);
		PointF v = new PointF(p0.x - p1.x, p1.y - p0.y);
		centerHandleDistance = com.bumptech.glide.load.f.a(v);
		return centerHandleDistance;
	}
}
