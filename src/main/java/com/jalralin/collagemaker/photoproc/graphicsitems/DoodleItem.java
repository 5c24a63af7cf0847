package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The doodle layer: strokes drawn by finger over the whole collage, in view coordinates.
 */
public class DoodleItem extends GraphicsItem {
    private final List<DoodleStroke> strokes = new ArrayList<>();
    private final List<DoodleStroke> undone = new ArrayList<>();
    private int color = Color.WHITE;
    private int paintWidth;
    private boolean eraserMode;

    public int getColor() {
        return color;
    }

    // Pen colour of the next strokes.
    public void setColor(int color) {
        this.color = color;
    }

    // Stroke width in pixels for the next strokes; 0 keeps the pen's default.
    public void setPaintWidth(int width) {
        paintWidth = width;
    }

    // Next strokes rub out what is under them.
    public void setEraserMode(boolean eraser) {
        eraserMode = eraser;
    }

    // A new stroke in the current pen; its first point comes through addPoint. It ends redo.
    public void startStroke(float x, float y) {
        DoodleStroke stroke = new DoodleStroke(context, color);
        if (paintWidth > 0) {
            stroke.getPaint().setStrokeWidth(paintWidth);
        }
        if (eraserMode) {
            stroke.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        strokes.add(stroke);
        undone.clear();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
        }
    }

    public void clear() {
        strokes.clear();
        undone.clear();
    }

    public DoodleStroke getCurrentStroke() {
        return strokes.isEmpty() ? null : strokes.get(strokes.size() - 1);
    }

    public void addPoint(PointF point) {
        DoodleStroke stroke = getCurrentStroke();
        if (stroke != null) {
            stroke.addPoint(point);
        }
    }

    // Drawn in a layer of its own, so the eraser clears only doodle strokes.
    @Override
    public void drawOnCanvas(Canvas canvas) {
        int layer = canvas.saveLayer(null, null);
        for (DoodleStroke stroke : strokes) {
            canvas.drawPath(stroke, stroke.getPaint());
        }
        canvas.restoreToCount(layer);
    }

    // The strokes are in view coordinates, so they are scaled to the bitmap's size.
    @Override
    public void drawOnBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        if (layoutWidth > 0 && layoutHeight > 0) {
            canvas.scale(bitmap.getWidth() / (float) layoutWidth, bitmap.getHeight() / (float) layoutHeight);
        }
        drawOnCanvas(canvas);
    }

    @Override
    public void updateItem() {
    }

    @Override
    public RectF getBounds() {
        return new RectF(0, 0, layoutWidth, layoutHeight);
    }
}
