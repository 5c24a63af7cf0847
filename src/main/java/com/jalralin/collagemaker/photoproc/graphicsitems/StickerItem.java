/*
 * Holds a sticker bitmap loaded from a Uri, places it on the layout with a matrix, and lets the
 * user paint blurred strokes over it. loadTexture sets the matrix and builds a ten-float quad in
 * bitmap space: top-left at 0 and 1, top-right at 2 and 3, bottom-right at 4 and 5, bottom-left at
 * 6 and 7, and the centre at 8 and 9. points holds that quad in screen space. handleTouch and
 * moveBrush shift each touch up by offsetY, then map it through the inverse of the flipped matrix
 * into bitmap coordinates, where it joins the last StrokePath2. The three draw methods rebuild the
 * same flipped matrix, draw the bitmap from StickerBitmapLoader, then draw the strokes. undo and
 * redo move strokes between two lists.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.f;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.Logger;
import unnamed.DensityUtils;
import unnamed.EventLogger;
import unnamed.StickerBitmapLoader;

public class StickerItem extends UriItem {

  /**
   * Size of the last loaded bitmap in its own pixels; loadTexture uses it to lay out the quad.
   */
  private float bitmapWidth;
  private float bitmapHeight;

  /**
   * Last adjusted touch, read by drawRotateIcon; moveBrush clears it, so the icon shows only after
   * handleTouch.
   */
  private PointF touchPoint;

  private Bitmap rotateBitmap;
  private Bitmap cornerBitmap;

  /**
   * Handle rectangles are reused and rebuilt on every getter call, so callers must not keep them
   * across moves.
   */
  private RectF leftBottomRect = new RectF();
  private RectF leftTopRect = new RectF();
  private RectF rightTopRect = new RectF();
  private RectF rightBottomRect = new RectF();

  private boolean handlesHidden = false;
  private boolean lockedFlag = false;

  private float alpha = 1.0f;

  /**
   * Scratch buffer with the same ten-float layout as originalPoints, filled in drawBorder.
   */
  private float[] mappedPoints = new float[10];
  private Matrix tempMatrix = new Matrix();
  /**
   * Extra transform kept apart from matrix; startPath divides stroke width by a factor taken from
   * it, and saveState folds its inverse into matrix.
   */
  private Matrix adjustMatrix = new Matrix();

  /**
   * Together with enabled, gates canDraw.
   */
  private boolean locked3;

  /**
   * Strokes drawn in order; undonePaths is a stack that undo pushes onto and redo pops from.
   */
  private List<StrokePath2> paths = new ArrayList<>();
  private List<StrokePath2> undonePaths = new ArrayList<>();

  private Paint mPaint;
  private float brushSize;
  private boolean enabled;
  private boolean blendMode;

  /**
   * Touches are lifted by this distance (25 dp in pixels), so strokes land above the finger.
   */
  private float offsetY;

  public StickerItem() {
    // One paint serves the selection border stroke and the alpha of the sticker bitmap.
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    mPaint.setColor(context.getResources().getColor(R.color.dq));
    mPaint.setStyle(Paint.Style.STROKE);

    // Screen-space width; startPath converts it into bitmap units.
    brushSize = 37.5f;
    offsetY = DensityUtils.dpToPx(context, 25.0f);
    cornerBitmap = f.a(context.getResources(), R.drawable.a16);
    rotateBitmap = f.a(context.getResources(), R.drawable.a1x);
  }

  /**
   * A stroke with two or more points gets filled round dots at its first point and at the midpoint
   * of its last two points, which is where StrokePath2's last curve segment ends. The style is
   * then set back to STROKE, because the paint belongs to the path and is reused on the next draw.
   */
  private void drawPaths(Canvas canvas) {
    for (StrokePath2 path : paths) {
      ArrayList<PointF> points = path.getPoints();
      Paint pathPaint = path.getPaint();
      if (points.size() > 1) {
        PointF start = points.get(0);
        pathPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(start.x, start.y, pathPaint.getStrokeWidth() / 2, pathPaint);
        PointF end = points.get(points.size() - 1);
        PointF preEnd = points.get(points.size() - 2);
        canvas.drawCircle((end.x + preEnd.x) / 2, (end.y + preEnd.y) / 2, pathPaint.getStrokeWidth() / 2, pathPaint);
        pathPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, pathPaint);
      } else if (points.size() == 1) {
        PointF start = points.get(0);
        pathPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(start.x, start.y, pathPaint.getStrokeWidth() / 2, pathPaint);
        canvas.drawPath(path, pathPaint);
      }
    }
  }

  @Override
  public void saveState() {
    // A locked item keeps its adjustMatrix separate; otherwise the inverse of adjustMatrix is
    // post-concatenated onto matrix and adjustMatrix is reset before the parent saves.
    if (!lockedFlag) {
      if (adjustMatrix != null) {
        if (!adjustMatrix.isIdentity() && matrix != null) {
          // This local shadows the field, hence this.matrix on the concat line.
          Matrix matrix = new Matrix();
          boolean invert = adjustMatrix.invert(matrix);
          Logger.debug("EffectTextureItem", "mAdjustMatrix.invert result=" + invert);
          this.matrix.postConcat(matrix);
          adjustMatrix.reset();
        }
      }
    }
    super.saveState();
    if (this.uri != null) {
      this.state.putString("StickerPath",
              this.uri.toString());
    }
  }

  public RectF getRightBottomRect() {
    // Centres a handle on the midpoint of the bottom edge (bottom-left 6 and 7, bottom-right 4 and
    // 5). For example, with the edge from (0,100) to (200,100) and a 40x40 handle bitmap, the
    // result is (80,80,120,120).
    float centerX = (points[6] + points[4]) / 2 - cornerBitmap.getWidth() / 2.0f;
    float centerY = (points[7] + points[5]) / 2 - cornerBitmap.getHeight() / 2.0f;
    rightBottomRect.set(centerX, centerY, centerX + cornerBitmap.getWidth(),
            centerY + cornerBitmap.getHeight());
    return rightBottomRect;
  }

  public RectF getLeftBottomRect() {
    // Centres a handle on the midpoint of the left edge, between the top-left and bottom-left
    // corners.
    float centerX = (points[6] + points[0]) / 2 - cornerBitmap.getWidth() / 2.0f;
    float centerY = (points[7] + points[1]) / 2 - cornerBitmap.getHeight() / 2.0f;
    leftBottomRect.set(centerX, centerY, centerX + cornerBitmap.getWidth(),
            centerY + cornerBitmap.getHeight());
    return leftBottomRect;
  }

  public RectF getRightTopRect() {
    // Centres a handle on the midpoint of the right edge, between the top-right and bottom-right
    // corners.
    float centerX = (points[2] + points[4]) / 2 - cornerBitmap.getWidth() / 2.0f;
    float centerY = (points[3] + points[5]) / 2 - cornerBitmap.getHeight() / 2.0f;
    rightTopRect.set(centerX, centerY, centerX + cornerBitmap.getWidth(),
            centerY + cornerBitmap.getHeight());
    return rightTopRect;
  }

  public RectF getLeftTopRect() {
    // Centres a handle on the midpoint of the top edge, between the top-left and top-right
    // corners.
    float centerX = (points[0] + points[2]) / 2 - cornerBitmap.getWidth() / 2.0f;
    float centerY = (points[1] + points[3]) / 2 - cornerBitmap.getHeight() / 2.0f;
    leftTopRect.set(centerX, centerY, centerX + cornerBitmap.getWidth(),
            centerY + cornerBitmap.getHeight());
    return leftTopRect;
  }

  public boolean isHandlesHidden() {
    return handlesHidden;
  }

  public Matrix getAdjustMatrix() {
    return adjustMatrix;
  }

  public float getAlpha() {
    return alpha;
  }

  public StrokePath2 getLastPath() {
    // Returns null when there are no strokes; handleTouch uses that to decide whether to start a
    // stroke.
    StrokePath2 path = null;
    if (paths.size() > 0) {
      path = paths.get(paths.size() - 1);
    }
    return path;
  }

  @Override
  public void restoreState() {
    super.restoreState();

    String uriStr = this.state.getString(
            "StickerPath");
    if (!TextUtils.isEmpty(uriStr)) {
      uri = Uri.parse(uriStr);
    }
  }

  public float getBrushSize() {
    return brushSize;
  }

  public boolean hasPaths() {
    // Undone strokes count too, so this stays true after every stroke has been undone.
    return (paths != null && paths.size() > 0) || (undonePaths != null && undonePaths.size() > 0);
  }

  public boolean isLockedFlag() {
    return lockedFlag;
  }

  // Tattoos of a pack that needs multiply are drawn in the item view's multiply layer.
  public boolean isBlendMode() {
    return blendMode;
  }

  public void setBlendMode(boolean blendMode) {
    this.blendMode = blendMode;
  }

  @Override
  public boolean isEditable() {
    return editable && !lockedFlag;
  }

  public boolean canDraw() {
    return enabled && !locked3;
  }

  /**
   * Moves the most recently undone stroke back onto paths and returns how many undone strokes
   * remain; 0 means nothing is left to redo.
   */
  public int redo() {
    if (undonePaths.size() < 0) {
      return undonePaths.size();
    }
    if (undonePaths != null && undonePaths.size() > 0) {
      StrokePath2 path = undonePaths.remove(undonePaths.size() - 1);
      paths.add(path);
    }
    return undonePaths.size();
  }

  /**
   * Returns the number of strokes left after undoing one. It returns -1 when there was nothing to
   * undo, so 0 means the last stroke was just undone.
   */
  public int undo() {
    if (paths != null && paths.size() > 0) {
      StrokePath2 path = paths.remove(paths.size() - 1);
      if (undonePaths != null) {
        undonePaths.add(path);
      }
      return paths.size();
    } else {
      return -1;
    }
  }

  public boolean loadTexture(Uri uri) {
    this.uri = uri;

    Bitmap bitmap = StickerBitmapLoader.loadBitmap(context, this.uri);
    boolean result;
    if (f.b(bitmap)) {
      // scale makes the bitmap's longer side equal layoutWidth times the loader's factor. For
      // example, layoutWidth 1000, factor 0.3 and a 500x250 bitmap give scale 0.6 and 300x150 on
      // screen.
      float cornerRadius = StickerBitmapLoader.getCornerRadius(this.uri.toString());
      this.scale = layoutWidth * cornerRadius / Math
              .max(bitmap.getWidth(),
                      bitmap.getHeight());
      this.bitmapWidth = bitmap.getWidth();
      this.bitmapHeight = bitmap.getHeight();
      // Padding is divided by scale so that, once matrix scales it, it spans its earlier distance
      // on screen; the int cast truncates.
      this.boundPadding = (int) ((double) this.boundPadding
              / this.scale);
      matrix.reset();
      int initialTransX = f.a(0,
              (int) Math.abs(layoutWidth - bitmapWidth * scale));
      matrix.postScale((float) scale,
              (float) scale);
      // Centres the bitmap vertically on a quarter of the layout height. For example, height 800,
      // bitmapHeight 250 and scale 0.6 give 200 - 75 = 125.
      matrix.postTranslate(initialTransX,
              (float) ((double) (layoutHeight / 4) - (double) (bitmapHeight
                      * scale) / 2.0D));
      // Size of the previous quad, read before it is overwritten.
      float oldLeftTopWidth = originalPoints[2] - originalPoints[0];
      float oldLeftTopHeight = originalPoints[5] - originalPoints[1];
      float newTotalWidth = bitmapWidth + 2 * (boundPadding + boundWidth);
      float newTotalheight = bitmapHeight + 2 * (boundPadding + boundWidth);
      // The quad surrounds the bitmap's (0,0)-(w,h) rectangle with padding plus border width on
      // every side.
      originalPoints[0] = -(boundPadding + boundWidth);
      originalPoints[1] = -(boundPadding + boundWidth);
      originalPoints[2] = originalPoints[0] + newTotalWidth;
      originalPoints[3] = originalPoints[1];
      originalPoints[4] = originalPoints[0] + newTotalWidth;
      originalPoints[5] = originalPoints[1] + newTotalheight;
      originalPoints[6] = originalPoints[0];
      originalPoints[7] = originalPoints[1] + newTotalheight;
      originalPoints[8] = (originalPoints[0] + newTotalWidth / 2.0f);
      originalPoints[9] = (originalPoints[1] + newTotalheight / 2.0f);
      // With an earlier quad present, the translation shifts by half the size change. For example,
      // an old width of 300 and a new width of 200 move it 50 bitmap units right.
      if (oldLeftTopWidth != 0 && oldLeftTopHeight != 0) {
        matrix.preTranslate((oldLeftTopWidth - newTotalWidth) / 2.0f, (oldLeftTopHeight - newTotalheight) / 2.0f);
      }
      matrix.mapPoints(points,
              originalPoints);
      result = true;
    } else {
      Logger.debug("EffectTextureItem",
              "Load Effect Texture Failed!");
      result = false;
    }

    return result;
  }

  @Override
  public void drawBorder(Canvas canvas
  ) {

    if (this.selected) {
      canvas.save();

      // The angle is taken from the top-edge corners and reduced modulo 180.
      float mDegrees = -f.a(
              new PointF(points[2], points[3]),
              new PointF(points[0], points[1]))
              % 180;

      // The canvas is rotated one way and tempMatrix the other, so the mapped quad is axis-aligned
      // and drawRoundRect can draw it; the canvas rotation then turns it back onto the sticker.
      canvas.rotate(-mDegrees);

      tempMatrix.reset();
      tempMatrix.set(matrix);
      tempMatrix.postRotate(mDegrees);

      tempMatrix.mapPoints(mappedPoints,
              originalPoints);

      canvas.setDrawFilter(drawFilter);
      mPaint.setAlpha(255);
      mPaint.setStrokeWidth(boundWidth);
      RectF rectF = new RectF(mappedPoints[0],
              mappedPoints[1], mappedPoints[4], mappedPoints[5]);
      canvas.drawRoundRect(rectF,
              boundRoundCornerWidth, boundRoundCornerWidth, mPaint);

      // The four handles sit on edge midpoints as in the rect getters, but in this de-rotated
      // frame.
      if (f.b(cornerBitmap) && !handlesHidden) {
        canvas.drawBitmap(cornerBitmap, (mappedPoints[6] + mappedPoints[0]) / 2 - cornerBitmap.getWidth() / 2.0f,
                (mappedPoints[7] + mappedPoints[1]) / 2 - cornerBitmap.getHeight() / 2.0f, null);
        canvas.drawBitmap(cornerBitmap, (mappedPoints[0] + mappedPoints[2]) / 2 - cornerBitmap.getWidth() / 2.0f,
                (mappedPoints[1] + mappedPoints[3]) / 2 - cornerBitmap.getHeight() / 2.0f, null);
        canvas.drawBitmap(cornerBitmap, (mappedPoints[2] + mappedPoints[4]) / 2 - cornerBitmap.getWidth() / 2.0f,
                (mappedPoints[3] + mappedPoints[5]) / 2 - cornerBitmap.getHeight() / 2.0f, null);
        canvas.drawBitmap(cornerBitmap, (mappedPoints[6] + mappedPoints[4]) / 2 - cornerBitmap.getWidth() / 2.0f,
                (mappedPoints[7] + mappedPoints[5]) / 2 - cornerBitmap.getHeight() / 2.0f, null);
      }

      canvas.restore();
    }

  }

  public void drawRotateIcon(Canvas canvas) {
    if (touchPoint != null && f.b(rotateBitmap)) {
      mPaint.setAlpha(255);
      // Centres the icon on the touch point, shifting it by half its width and half its height.
      float left = -(rotateBitmap.getWidth() >> 1)
              + touchPoint.x;
      float top = rotateBitmap.getHeight() >> 1;
      canvas.drawBitmap(rotateBitmap, left,
              (float) (touchPoint.y - top), mPaint);
    }
  }

  public void setLocked3(boolean locked3) {
    this.locked3 = locked3;
  }

  public void setHandlesHidden(boolean handlesHidden) {
    this.handlesHidden = handlesHidden;
  }

  public void setLockedFlag(boolean lockedFlag) {
    this.lockedFlag = lockedFlag;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public RectF getBounds() {
    float x = getRotateX();
    float y = getRotateY();
    float width = Math.abs(points[2] - points[0]);
    float height = Math.abs(points[5] - points[3]);
    // An axis-aligned box with the width of the top edge and the height of the right edge, centred
    // at (getRotateX(), getRotateY()).
    return new RectF(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
  }

  public void setAlpha(float alpha) {
    this.alpha = alpha;
    if (mPaint != null) {
      // alpha runs from 0 to 1 and is scaled to the paint's 0..255 range; 0.5 gives 127.
      mPaint.setAlpha((int) (this.alpha * 255));
    }
  }

  public void startPath(float x, float y) {
    // Stroke width is in bitmap units, so it is brushSize divided by scale and the adjustMatrix
    // factor; 37.5 / 0.6 with a factor of 1 is 62.5. The path gets a moveTo but no entry in its
    // point list.
    Path path = new StrokePath2((float) (brushSize / (this.scale * f.a(this.adjustMatrix))));
    // handleTouch adds offsetY back before calling, so this lands on the mapped point.
    path.moveTo(x, y - offsetY);
    paths.add((StrokePath2) path);
  }

  public void scaleItem(float mScaleX, float mScaleY, float centerX, float centerY) {
    this.matrix.postScale(mScaleX, mScaleY, centerX, centerY);
    // Keeps points in step with matrix after scaling.
    this.matrix.mapPoints(this.points,
            this.originalPoints);
  }

  public void setBrushSize(float brushSize) {
    this.brushSize = brushSize;
  }

  @Override
  public void drawOnCanvas(Canvas canvas) {
    //1.Save current canvas matrix
    canvas.save();
    //2.Add self matrix
    Matrix mCanvasMatrix = new Matrix(matrix);

    float hf = 1f;
    float vf = 1f;
    if (hFlipped) {
      hf = -1f;
    }
    if (vFlipped) {
      vf = -1f;
    }
    // The flip is applied in bitmap space around the quad centre, so a flipped sticker stays in
    // place.
    mCanvasMatrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);

    canvas.concat(mCanvasMatrix);
    canvas.setDrawFilter(drawFilter);
    // The bitmap comes from the loader on every draw; it is drawn at the origin because matrix
    // maps bitmap space to the layout.
    Bitmap bitmap = StickerBitmapLoader.loadBitmap(context, this.uri);
    if (f.b(bitmap)) {
      mPaint.setAlpha((int) (alpha * 255));

      canvas.drawBitmap(bitmap, 0, 0, mPaint);
    }
    drawPaths(canvas);
    //Restore to canvas's
    canvas.restore();
  }

  public synchronized void handleTouch(PointF pointF) {
    // This mutates the caller's PointF.
    pointF.offset(0, -offsetY);
    touchPoint = pointF;
    boolean contains = containsPoint(pointF.x, pointF.y);
    if (contains) {
      // Map the touch point into the item's unflipped local coordinates
      Matrix mCanvasMatrix = new Matrix(this.matrix);
      float hf = 1f;
      float vf = 1f;
      if (hFlipped) {
        hf = -1f;
      }
      if (vFlipped) {
        vf = -1f;
      }
      mCanvasMatrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);

      Matrix mInverseMatrix = new Matrix();
      mCanvasMatrix.invert(mInverseMatrix);
      float[] pointArr = new float[2];
      pointArr[0] = pointF.x;
      pointArr[1] = pointF.y;
      mInverseMatrix.mapPoints(pointArr);
      if (getLastPath() != null) {
        getLastPath().addPoint(new PointF(pointArr[0], pointArr[1]));
      } else {
        startPath(pointArr[0], pointArr[1] + offsetY);
      }
    } else {
      // A touch outside the sticker adds an empty stroke. The next touch inside then starts a
      // fresh stroke instead of extending the previous one.
      Path path = new StrokePath2((float) (brushSize / (this.scale * f.a(adjustMatrix))));
      paths.add((StrokePath2) path);
    }
  }

  @Override
  public void drawOnBitmap(Bitmap bitmap) {
    EventLogger.log("EmojiItem/Save");


    Canvas canvas = new Canvas(bitmap);
    //2.Add self matrix
    Matrix mCanvasMatrix = new Matrix(matrix);
    float hf = 1f;
    float vf = 1f;
    if (hFlipped) {
      hf = -1f;
    }
    if (vFlipped) {
      vf = -1f;
    }
    mCanvasMatrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);

    //Scale matrix to scale pixel, not dp
    float mscale = (float) bitmap.getWidth() / layoutWidth;
    // Converts layout coordinates to output pixels; a 2000-pixel-wide bitmap over a layout 1000
    // wide gives 2.
    mCanvasMatrix.postScale(mscale, mscale, 0, 0);
    // The sticker and its MULTIPLY strokes are drawn into their own layer, so the strokes blend
    // with the sticker's pixels before the layer is composited onto the bitmap.
    int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
    canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
    // setMatrix replaces the canvas matrix rather than concatenating with it.
    canvas.setMatrix(mCanvasMatrix);
    canvas.setDrawFilter(drawFilter);
    Bitmap bitmap1 = StickerBitmapLoader.loadBitmap(context, this.uri);
    if (f.b(bitmap1)) {
      mPaint.setAlpha((int) (alpha * 255));
      canvas.drawBitmap(bitmap1, 0, 0, mPaint);
    }
    drawPaths(canvas);
    canvas.restoreToCount(save);
  }

  public void drawForSave(Canvas canvas) {
    EventLogger.log("EmojiItem/Save2");
    //2.Add self matrix
    Matrix mCanvasMatrix = new Matrix(matrix);
    float hf = 1f;
    float vf = 1f;
    if (hFlipped) {
      hf = -1f;
    }
    if (vFlipped) {
      vf = -1f;
    }
    mCanvasMatrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);

    //Scale matrix to scale pixel, not dp
    float mscale;
    // Scale comes from the target canvas width, and the canvas matrix is replaced rather than
    // concatenated. No separate layer is used here.
    mscale = (float) canvas.getWidth() / layoutWidth;
    mCanvasMatrix.postScale(mscale, mscale, 0, 0);
    canvas.save();
    canvas.setMatrix(mCanvasMatrix);
    canvas.setDrawFilter(drawFilter);
    Bitmap bitmap1 = StickerBitmapLoader.loadBitmap(context, this.uri);
    if (f.b(bitmap1)) {
      mPaint.setAlpha((int) (alpha * 255));
      canvas.drawBitmap(bitmap1, 0, 0, mPaint);
    }
    drawPaths(canvas);
    canvas.restore();
  }

  @Override
  public void updateItem() {
    // Only acquires the shared lock; there is nothing to update here
    synchronized (EmojiItem2.class) {
    }
  }

  public synchronized void moveBrush(PointF pointF) {
    pointF.offset(0, -offsetY);
    // Dragging hides the rotate icon.
    touchPoint = null;
    StrokePath2 lastPath = getLastPath();
    boolean contains = containsPoint(pointF.x, pointF.y);
    if (contains) {
      Matrix mCanvasMatrix = new Matrix(this.matrix);
      float hf = 1f;
      float vf = 1f;
      if (hFlipped) {
        hf = -1f;
      }
      if (vFlipped) {
        vf = -1f;
      }
      mCanvasMatrix.preScale(hf, vf, originalPoints[8], originalPoints[9]);

      Matrix mInverseMatrix = new Matrix();
      mCanvasMatrix.invert(mInverseMatrix);
      float[] pointArr = new float[2];
      pointArr[0] = pointF.x;
      pointArr[1] = pointF.y;
      mInverseMatrix.mapPoints(pointArr);
      // Points are appended only to a stroke that already has points.
      if (lastPath != null && lastPath.getPointCount() > 0) {
        lastPath.addPoint(new PointF(pointArr[0], pointArr[1]));
      }
    }
    // A stroke still without points once the move is handled is dropped, so empty strokes do not
    // pile up in paths.
    if (lastPath != null && lastPath.getPointCount() == 0) {
      paths.remove(lastPath);
    }
  }

}
