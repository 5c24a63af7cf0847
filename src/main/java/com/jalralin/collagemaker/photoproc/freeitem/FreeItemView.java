/*
 * Draws the collage items held by the shared ItemHolder, overlays edit handles, alignment guides
 * and a color picker on top, and turns touches into selecting, dragging, rotating, scaling and
 * text-width changes of the selected item. onTouch is the hub: a press hit-tests the handle
 * rectangles stored by the last onDraw, then picks the topmost item under the finger. Moves change
 * that item directly, and a lift applies right-angle snapping, restores pending positions and
 * reports taps and presses to the ItemActionListener. Events also go to gestureDetector, and the
 * onDrag, onScale and PinchScaleListener callbacks move, scale and rotate grid cells, text and
 * emoji items. State lives in fields shared across events, so baselines such as touchDownPoint,
 * pinchScale and lastAngle are only valid after a down event of the same gesture.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.jalralin.collagemaker.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.EmojiItem2;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TimedItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

import java.util.Iterator;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;
import unnamed.DragBounds;
import unnamed.GestureBase;
import unnamed.ItemHost;
import unnamed.ItemTouchHelper;
import unnamed.LogBuilder;
import unnamed.Logger;
import unnamed.MultiTouchListener;
import unnamed.OverlayCallback;
import unnamed.RotationHelper;
import unnamed.TaskExecutor;
import unnamed.MultiTouchDetector;

/**
 * Besides handling its own touches, the view takes the MultiTouchListener callbacks and the
 * ItemHost.HostListener callbacks for long-press, drop and swap, and forwards the latter to the
 * ItemActionListener.
 */
public class FreeItemView extends View implements View.OnTouchListener, MultiTouchListener, ItemHost.HostListener {

    /**
     * Start time of the last selected TimedItem, read in drawItemControls. Drawing and hit-testing
     * use it for isVisibleAt checks, so it keeps its old value while a non-timed item is selected.
     */
    private int currentLayer;
    private ItemHolder itemManager;
    private PointF dragOffset = new PointF();
    /**
     * Finger position relative to the item's rotate point, with y flipped so that positive means
     * above the point.
     */
    private PointF startOffset = new PointF();
    /**
     * Previous finger position while the text edit handle is dragged. (0,0) means no sample yet,
     * so the first move only records a position and does not resize.
     */
    private PointF lastTouch = new PointF();
    /**
     * downX and downY hold the press position for the 20 px movement threshold at the end of the
     * move branch.
     */
    private int downY;
    private int downX;
    private boolean hasMoved;
    private boolean twoFingerActive;
    /**
     * True between a press and a second finger landing; onDrag only moves a grid cell while this
     * is set.
     */
    private boolean touchDown = false;
    private boolean inScaleMode = false;
    /**
     * Only read through Math.max(minScale, 5), so growth stops at a scale ratio of 5 unless this
     * is raised.
     */
    private float minScale = 5.0f;
    private ItemActionListener actionListener;
    public boolean touchDisabled;
    private MultiTouchDetector gestureDetector;
    private ItemTouchHelper touchHelper;
    private boolean mirrorPressed = false;
    private boolean editPressed = false;
    private boolean textWidthAdjusted = false;
    private boolean itemMoved = false;
    private boolean dragSwapping;
    /**
     * The button rectangles are rebuilt on every draw and hit-tested by the next press. An empty
     * RectF contains no point, so a button that was not drawn cannot be hit.
     */
    private RectF deleteRect = new RectF();

    private RectF mirrorRect = new RectF();
    private RectF copyRect = new RectF();

    private Bitmap deleteBitmap;
    private Bitmap copyBitmap;
    private Bitmap mirrorBitmap;
    private RectF rotateRect = new RectF();
    private Bitmap rotateBitmap;
    private RectF editRect = new RectF();
    private Drawable editDrawable;
    /**
     * Previous finger span, or finger-to-rotate-point distance. The next move's scale factor is
     * the new value divided by this one. 0 means no baseline, so that move only stores one; for
     * example 120 then 150 scales by 1.25.
     */
    private float pinchScale = 1.0f;
    private float currentAngle = 0.0f;
    private float lastAngle = 0.0f;
    /**
     * Set when a press lands on the corner handle and cleared at lift; while set, one-finger moves
     * rotate and scale instead of dragging.
     */
    private PointF rotateAnchor = null;
    /**
     * When true, a press never changes the selection; it only decides whether the press landed on
     * the selected item.
     */
    private boolean singleSelect = false;
    /**
     * 1 when the press landed on an item, 0 otherwise. Only mode 1 drags the item, and
     * dispatchScaleResult skips the detector in mode 1.
     */
    private int touchMode;
    /**
     * Time of the last press that hit an item. It drives the 300 ms double-tap test on press and
     * the quick-tap test on lift.
     */
    private long lastTapTime = 0;
    /**
     * Press location for the double-tap test, also used as the last drag position: each move
     * translates by the delta from it and then moves it to the current point.
     */
    private PointF touchDownPoint = new PointF(-1, -1);
    /**
     * Set when a press re-hits the already selected item after 300 ms. Any real move clears it,
     * and lift reports it as onItemTap.
     */
    private boolean selectedItemTapped = false;
    private int touchFlags = 0;
    private boolean scrolling = false;
    private DragBounds dragHelper;
    private long lastScrollTime = 0;
    private float scrollAccumulator = 0;
    private OverlayCallback overlayCallback;
    private boolean rotationSnapped = false;
    private Paint guidePaint = new Paint();
    /**
     * Dash length and stroke width of the guide cross, at least 2 px.
     */
    private float guideStep = 5;
    /**
     * True during moves with a selection and false after lift; the alignment cross for FreeItems
     * is drawn only while it is set.
     */
    private boolean guideActive = false;
    private ColorPickListener colorListener;
    /**
     * True until the first two-finger move stores the pinch baselines. Pointer-up and lift set it
     * again so the next two-finger move re-baselines instead of jumping.
     */
    private boolean awaitingPinchStart = true;
    /**
     * downItem is the selection before a press changes it and clickedItem the item the press hit,
     * or null; both go to the listener callbacks.
     */
    private GraphicsItem downItem;
    private GraphicsItem clickedItem;
    /**
     * Non-null only while color picking; onTouch then routes every event to the picker, and onDraw
     * draws the picker at this point.
     */
    private Point colorPickPoint;
    private RotationHelper rotationHelper;
    private Paint pickerPaint;
    /**
     * Picker sizes in px, set in startColorPicking from 3, 2 and 35 dp: arm length, arm thickness
     * and ring radius.
     */
    private int pickSmallPx;
    private int pickStrokePx;
    private int pickRadiusPx;
    private int pickedColor;
    private DrawFilter drawFilter;

    /**
     * All three constructors create pickerPaint and rotationHelper, then run the same init.
     */
    public FreeItemView(Context context) {
        super(context);
        this.pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rotationHelper = new RotationHelper();
        init(context);
    }

    public FreeItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rotationHelper = new RotationHelper();
        init(context);
    }

    public FreeItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rotationHelper = new RotationHelper();
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);
        // Picks a hardware layer (2) when f.i accepts the context and a software layer (1)
        // otherwise. invalidate can later force the software layer.
        if (com.bumptech.glide.load.f.i(context)) {
            ViewCompat.setLayerType(this, 2, null);
        } else {
            ViewCompat.setLayerType(this, 1, null);
        }
        this.itemManager = ItemHolder.getInstance();
        // The detector is built from this view as the MultiTouchListener plus a
        // PinchScaleListener. It is fed in handleScaleTouch and dispatchScaleResult.
        this.gestureDetector = com.bumptech.glide.load.f.a(context, this, new PinchScaleListener());
        this.touchHelper = ItemTouchHelper.getInstance(CollageMakerApplication.getInstance());
        // canShowControls needs all four bitmaps to be non-null, so if one does not load, no item
        // gets its handles.
        this.deleteBitmap = com.bumptech.glide.load.f.a(getResources(), R.drawable.a12);
        this.copyBitmap = com.bumptech.glide.load.f.a(getResources(), R.drawable.a15);
        this.mirrorBitmap = com.bumptech.glide.load.f.a(getResources(), R.drawable.a13);
        this.rotateBitmap = com.bumptech.glide.load.f.a(getResources(), R.drawable.a14);
        this.editDrawable = ContextCompat.getDrawable(getContext(), R.drawable.rh);
        this.dragHelper = new DragBounds(DensityUtils.dpToPx(context, 5.0f), DensityUtils.dpToPx(context, 10.0f));
        // Adds Paint flags 7, which is ANTI_ALIAS, FILTER_BITMAP and DITHER, to everything drawn
        // through the canvas, and clears none.
        this.drawFilter = new PaintFlagsDrawFilter(0, 7);
        // Two pixels per density unit: a density of 3 gives 6 px, while 0.75 gives 1.5 and is
        // clamped to 2.
        this.guideStep = context.getResources().getDisplayMetrics().density * 2.0f;
        if (this.guideStep < 2.0f) {
            this.guideStep = 2.0f;
        }
        this.guidePaint.setStyle(Paint.Style.STROKE);
        // The stroke width equals the dash step, so each dash is as thick as it is long.
        this.guidePaint.setStrokeWidth(this.guideStep);
        this.guidePaint.setColor(getResources().getColor(R.color.cp));
    }

    /**
     * Must be set before touches arrive: the press, delete, rotate, double-tap and lift paths in
     * onTouch call it without a null check.
     */
    public void setActionListener(ItemActionListener itemActionListener) {
        this.actionListener = itemActionListener;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        boolean z = (ItemUtils.getSelectedText() == null && ItemUtils.getItems().size() <= 0) ? false : true;
        // Once a puzzle layout is shown, the scene is busy, a text item exists or the item list is
        // not empty, the view drops to a software layer. This method never switches back. The type
        // check avoids resetting the layer on every redraw request.
        if (ItemUtils.hasPuzzleLayout() || ItemUtils.isBusy() || z) {
            if (getLayerType() != 1) {
                setLayerType(1, null);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The draw filter is reapplied on each draw, because the canvas passed in can differ from
        // call to call.
        canvas.setDrawFilter(this.drawFilter);
        canvas.drawARGB(0, 0, 0, 0);
        // Everything after this, handles and picker included, is cut to the collage rectangle when
        // one exists.
        RectF clipRect = ItemUtils.getCollageRect();
        if (clipRect != null) {
            canvas.clipRect(clipRect);
        }
        GraphicsItem currentItem = this.itemManager.getSelectedItem();
        // Items and handles come first and the guide cross second, so the guide lies over the
        // item. The picker is drawn last and lies over both.
        drawItemControls(canvas, currentItem);
        drawAlignmentGuide(canvas, currentItem);
        if (this.colorPickPoint != null) {
            int x = this.colorPickPoint.x;
            int y = this.colorPickPoint.y;
            canvas.save();
            // -1 is opaque white in ARGB.
            this.pickerPaint.setColor(-1);
            this.pickerPaint.setStyle(Paint.Style.FILL);
            this.pickerPaint.setStrokeWidth(0.0f);
            // Four white bars, pickSmallPx long and pickStrokePx thick, form a cross with a gap of
            // pickSmallPx around the pick point. The left bar, for example, runs from x-1.5s to
            // x-0.5s.
            canvas.drawRect(((float) x) - (((float) this.pickSmallPx) * 1.5f), ((float) y) - (((float) this.pickStrokePx) * 0.5f), ((float) x) - (0.5f * ((float) this.pickSmallPx)), ((float) y) + (((float) this.pickStrokePx) * 0.5f), this.pickerPaint);
            canvas.drawRect(((float) x) - (((float) this.pickStrokePx) * 0.5f), ((float) y) - (((float) this.pickSmallPx) * 1.5f), (((float) this.pickStrokePx) * 0.5f) + ((float) x), ((float) y) - (((float) this.pickSmallPx) * 0.5f), this.pickerPaint);
            canvas.drawRect(((float) x) + (((float) this.pickSmallPx) * 0.5f), ((float) y) - (((float) this.pickStrokePx) * 0.5f), ((float) x) + (((float) this.pickSmallPx) * 1.5f), (((float) this.pickStrokePx) * 0.5f) + ((float) y), this.pickerPaint);
            canvas.drawRect(((float) x) - (((float) this.pickStrokePx) * 0.5f), ((float) y) + (0.5f * ((float) this.pickSmallPx)), (((float) this.pickStrokePx) * 0.5f) + ((float) x), ((float) y) + (1.5f * ((float) this.pickSmallPx)), this.pickerPaint);
            this.pickerPaint.setStyle(Paint.Style.STROKE);
            this.pickerPaint.setColor(-1);
            // A white ring six strokes wide is drawn under a picked-color ring five strokes wide
            // at the same radius, which leaves a thin white rim on both sides. With a 4 px stroke
            // that is 24 px against 20 px, so 2 px of white on each side.
            this.pickerPaint.setStrokeWidth((float) (this.pickStrokePx * 6));
            canvas.drawArc(new RectF((float) (x - this.pickRadiusPx), (float) (y - this.pickRadiusPx), (float) (this.pickRadiusPx + x), (float) (this.pickRadiusPx + y)), 0.0f, 360.0f, false, this.pickerPaint);
            this.pickerPaint.setColor(this.pickedColor);
            this.pickerPaint.setStrokeWidth((float) (this.pickStrokePx * 5));
            canvas.drawArc(new RectF((float) (x - this.pickRadiusPx), (float) (y - this.pickRadiusPx), (float) (this.pickRadiusPx + x), (float) (this.pickRadiusPx + y)), 0.0f, 360.0f, false, this.pickerPaint);
            canvas.restore();
        }
    }

    protected void drawAlignmentGuide(Canvas canvas, GraphicsItem graphicsItem) {
        if (graphicsItem instanceof FreeItem) {
            FreeItem freeItem = (FreeItem) graphicsItem;
            // The cross appears only for a selected, unlocked FreeItem whose rotation is within
            // snapping range during a move.
            if (freeItem.selected && this.guideActive && !freeItem.locked && freeItem.snapping) {
                // The cross length is 80% of the larger of two f.a values computed from
                // matrixValues pairs (14,15)/(6,7) and (2,3)/(10,11). It is centred on
                // matrixValues 16 and 17; a larger value of 200 gives a 160 px cross.
                int a = (int) com.bumptech.glide.load.f.a(freeItem.matrixValues[14], freeItem.matrixValues[15], freeItem.matrixValues[6], freeItem.matrixValues[7]);
                int a2 = (int) com.bumptech.glide.load.f.a(freeItem.matrixValues[2], freeItem.matrixValues[3], freeItem.matrixValues[10], freeItem.matrixValues[11]);
                if (a <= a2) {
                    a = a2;
                }
                drawDashedCross(canvas, new PointF(freeItem.matrixValues[16], freeItem.matrixValues[17]), (int) (((float) a) * 0.8f), this.guidePaint);
            }
        } else if (this.rotationSnapped && graphicsItem != null) {
            if (graphicsItem instanceof GridContainerItem) {
                GridImageItem selectedItem = ((GridContainerItem) graphicsItem).getSelectedItem();
                graphicsItem = selectedItem;
                // A grid container shows the cross for its selected cell, and only when that
                // cell's position mode is 1.
                if (graphicsItem == null || selectedItem.getPositionMode() != 1) {
                    return;
                }
            }
            // Length is 80% of the item's smaller scaled side, centred on its rotate point.
            drawDashedCross(canvas, graphicsItem.getRotatePoint(), (int) (0.8f * ((float) Math.min(graphicsItem.getScaledHeight(), graphicsItem.getScaledWidth()))), this.guidePaint);
        }
    }

    private void drawDashedCross(Canvas canvas, PointF pointF, int i, Paint paint) {
        // Example: length 100 with a 6 px step gives 16 slots from 50 px before the centre. Only
        // even slots are drawn, so 8 dashes with gaps between them, covering 96 px.
        int i2 = (int) (((float) i) / this.guideStep);
        // integer division of the length, as the original layout does
        float half = i / 2;
        float startX = pointF.x - half;
        for (int i3 = 0; i3 < i2; i3++) {
            if (i3 % 2 == 0) {
                canvas.drawLine((((float) i3) * this.guideStep) + startX, pointF.y, (((float) (i3 + 1)) * this.guideStep) + startX, pointF.y, paint);
            }
        }
        float startY = pointF.y - half;
        for (int i4 = 0; i4 < i2; i4++) {
            if (i4 % 2 == 0) {
                canvas.drawLine(pointF.x, (((float) i4) * this.guideStep) + startY, pointF.x, (((float) (i4 + 1)) * this.guideStep) + startY, paint);
            }
        }
    }

    /**
     * Besides being read by the view, this flag locks a selected TextItem on each draw and decides
     * whether a text item gets its handles.
     */
    public void setDragSwapping(boolean z) {
        this.dragSwapping = z;
    }

    public boolean isDragSwapping() {
        return this.dragSwapping;
    }

    protected void drawItemControls(Canvas canvas, GraphicsItem graphicsItem) {
        // Only a TimedItem selection updates currentLayer; only then are items filtered by
        // isVisibleAt in this loop.
        boolean z = graphicsItem instanceof TimedItem;
        if (z) {
            this.currentLayer = ((TimedItem) graphicsItem).getStartTime();
        }
        // A selected text item is locked while drag-swapping and unlocked otherwise, every frame.
        if (graphicsItem instanceof TextItem) {
            graphicsItem.setLocked(this.dragSwapping);
        }
        for (GraphicsItem graphicsItem2 : this.itemManager.items) {
            // Items are drawn in list order, so later items lie on top; DoodleItems and
            // non-editable items are skipped here.
            if (graphicsItem2.isEditable() && !(graphicsItem2 instanceof DoodleItem) && (!z || graphicsItem2.isVisibleAt((long) this.currentLayer))) {
                graphicsItem2.drawOnCanvas(canvas);
                if (graphicsItem2 == graphicsItem && canShowControls(graphicsItem2)) {
                    // A selected text item gets its border and buttons only while it is visible at
                    // currentLayer and drag-swapping is on. A lift on a text item turns that on.
                    if (graphicsItem2 instanceof TextItem && (!graphicsItem2.isVisibleAt((long) this.currentLayer) || !isDragSwapping())) {
                        continue;
                    }
                    // Each button method clears its own rect first and refills it only for item
                    // types that show that button.
                    graphicsItem2.drawBorder(canvas);
                    drawDeleteButton(canvas, graphicsItem2);
                    drawMirrorButton(canvas, graphicsItem2);
                    drawCopyButton(canvas, graphicsItem2);
                    drawRotateButton(canvas, graphicsItem2);
                    drawEditButton(canvas, graphicsItem2);
                }
                // Grid containers always get their border, whether selected or not.
                if (graphicsItem2 instanceof GridContainerItem) {
                    graphicsItem2.drawBorder(canvas);
                }
            }
        }
    }

    protected boolean canShowControls(GraphicsItem graphicsItem) {
        // Needs all four button bitmaps and an item that ItemUtils treats as overlay-editable.
        return this.deleteBitmap != null && this.copyBitmap != null && this.mirrorBitmap != null && this.rotateBitmap != null && ItemUtils.isOverlayEditable(graphicsItem);
    }

    protected void drawDeleteButton(Canvas canvas, GraphicsItem graphicsItem) {
        this.deleteRect.setEmpty();
        if (ItemUtils.isOverlayEditable(graphicsItem)) {
            // The default position centres the button on corner (points[0], points[1]).
            float width = graphicsItem.points[0] - (((float) this.deleteBitmap.getWidth()) / 2.0f);
            float height = graphicsItem.points[1] - (((float) this.deleteBitmap.getHeight()) / 2.0f);
            // Near the right edge the button sits 15 dp right of that corner and one button height
            // plus 5 dp above it. If that would be above the top of the view, it drops to 5 dp
            // below points[5].
            if (ItemUtils.isNearRightEdge(graphicsItem)) {
                width = graphicsItem.points[0] + ((float) DensityUtils.dpToPx(getContext(), 15.0f));
                height = graphicsItem.points[1] - ((float) this.deleteBitmap.getHeight());
                height -= (float) DensityUtils.dpToPx(getContext(), 5.0f);
                if (height < 0.0f) {
                    height = graphicsItem.points[5] + ((float) DensityUtils.dpToPx(getContext(), 5.0f));
                }
            }
            // A FreeItem replaces any earlier position with a corner from matrixValues chosen by
            // flip state: (0,1) unflipped, (4,5) horizontal, (12,13) vertical, (8,9) both.
            if (graphicsItem instanceof FreeItem) {
                FreeItem freeItem = (FreeItem) graphicsItem;
                float handleSize = freeItem.getHandleSize() / 2.0f;
                width = freeItem.matrixValues[0];
                height = freeItem.matrixValues[1];
                if (freeItem.isHFlipped() && freeItem.isVFlipped()) {
                    width = freeItem.matrixValues[8];
                    height = freeItem.matrixValues[9];
                } else if (freeItem.isHFlipped()) {
                    width = freeItem.matrixValues[4];
                    height = freeItem.matrixValues[5];
                } else if (freeItem.isVFlipped()) {
                    width = freeItem.matrixValues[12];
                    height = freeItem.matrixValues[13];
                }
                // It then moves up and left by half the bitmap and half the handle size. A 40 px
                // bitmap with handle size 20 at corner (100,100) lands at (70,70).
                width = (width - (((float) this.deleteBitmap.getWidth()) / 2.0f)) - handleSize;
                height = (height - (((float) this.deleteBitmap.getHeight()) / 2.0f)) - handleSize;
            }
            canvas.drawBitmap(this.deleteBitmap, width, height, null);
            this.deleteRect.set(width, height, ((float) this.deleteBitmap.getWidth()) + width, ((float) this.deleteBitmap.getHeight()) + height);
        }
    }

    protected void drawMirrorButton(Canvas canvas, GraphicsItem graphicsItem) {
        this.mirrorRect.setEmpty();
        // Only text items get the mirror button, centred on corner (points[6], points[7]). Near
        // the right edge it moves to sit left of and above corner 2/3.
        if (graphicsItem instanceof TextItem) {
            float width = graphicsItem.points[6] - (((float) this.mirrorBitmap.getWidth()) / 2.0f);
            float height = graphicsItem.points[7] - (((float) this.mirrorBitmap.getHeight()) / 2.0f);
            if (ItemUtils.isNearRightEdge(graphicsItem)) {
                width = (graphicsItem.points[2] - ((float) this.mirrorBitmap.getWidth())) - ((float) DensityUtils.dpToPx(getContext(), 15.0f));
                height = (graphicsItem.points[3] - ((float) this.deleteBitmap.getHeight())) - ((float) DensityUtils.dpToPx(getContext(), 5.0f));
                if (height < 0.0f) {
                    height = graphicsItem.points[5] + ((float) DensityUtils.dpToPx(getContext(), 5.0f));
                }
            }
            canvas.drawBitmap(this.mirrorBitmap, width, height, null);
            this.mirrorRect.set(width, height, ((float) this.mirrorBitmap.getWidth()) + width, ((float) this.mirrorBitmap.getHeight()) + height);
        }
    }

    protected void drawCopyButton(Canvas canvas, GraphicsItem graphicsItem) {
        this.copyRect.setEmpty();
        // Its rect is the corner handle that onTouch checks first, and a press there starts a
        // one-finger rotate and scale instead of a copy.
        if (ItemUtils.isSelectableItem(graphicsItem)) {
            if (graphicsItem instanceof FreeItem) {
                FreeItem freeItem = (FreeItem) graphicsItem;
                float handleSize = freeItem.getHandleSize() / 2.0f;
                // For a FreeItem the corner is the matrixValues pair opposite the delete button's
                // in each flip state: (8,9) unflipped, (12,13) horizontal, (4,5) vertical, (0,1)
                // both. It is pushed down and right by half the handle size.
                float width = freeItem.matrixValues[8];
                float height = freeItem.matrixValues[9];
                if (freeItem.isHFlipped() && freeItem.isVFlipped()) {
                    width = freeItem.matrixValues[0];
                    height = freeItem.matrixValues[1];
                } else if (freeItem.isHFlipped()) {
                    width = freeItem.matrixValues[12];
                    height = freeItem.matrixValues[13];
                } else if (freeItem.isVFlipped()) {
                    width = freeItem.matrixValues[4];
                    height = freeItem.matrixValues[5];
                }
                width = (width - (((float) this.copyBitmap.getWidth()) / 2.0f)) + handleSize;
                height = (height - (((float) this.copyBitmap.getHeight()) / 2.0f)) + handleSize;
                canvas.drawBitmap(this.copyBitmap, width, height, null);
                this.copyRect.set(width, height, ((float) this.copyBitmap.getWidth()) + width, ((float) this.copyBitmap.getHeight()) + height);
            } else {
                // Other selectable items centre it on corner (points[4], points[5]). The half
                // sizes use integer division, so odd bitmap sizes shift it by half a pixel.
                canvas.drawBitmap(this.copyBitmap, graphicsItem.points[4] - this.copyBitmap.getWidth() / 2, graphicsItem.points[5] - this.copyBitmap.getHeight() / 2, null);
                this.copyRect.set(graphicsItem.points[4] - this.copyBitmap.getWidth() / 2, graphicsItem.points[5] - this.copyBitmap.getHeight() / 2,
                        graphicsItem.points[4] - this.copyBitmap.getWidth() / 2 + this.copyBitmap.getWidth(),
                        graphicsItem.points[5] - this.copyBitmap.getHeight() / 2 + this.copyBitmap.getHeight());
            }
        }
    }

    protected void drawRotateButton(Canvas canvas, GraphicsItem graphicsItem) {
        this.rotateRect.setEmpty();
        // Only emoji and sticker items get this button, centred on corner (points[6], points[7]);
        // a press on it calls onItemRotate.
        if ((graphicsItem instanceof EmojiItem2) || (graphicsItem instanceof StickerItem)) {
            canvas.drawBitmap(this.rotateBitmap, graphicsItem.points[6] - (this.rotateBitmap.getWidth() / 2), graphicsItem.points[7] - (this.rotateBitmap.getHeight() / 2), null);
            this.rotateRect.set((float) (graphicsItem.points[6] - (this.rotateBitmap.getWidth() / 2)), (float) (graphicsItem.points[7] - (this.rotateBitmap.getHeight() / 2)), (float) ((graphicsItem.points[6] - (this.rotateBitmap.getWidth() / 2)) + this.rotateBitmap.getWidth()), (float) ((graphicsItem.points[7] - (this.rotateBitmap.getHeight() / 2)) + this.rotateBitmap.getHeight()));
        }
    }

    protected void drawEditButton(Canvas canvas, GraphicsItem graphicsItem) {
        this.editRect.setEmpty();
        // Shown for text items whose layout mode is not 1.
        if (graphicsItem != null && (graphicsItem instanceof TextItem) && ((TextItem) graphicsItem).getLayoutMode() != 1) {
            int dp = DensityUtils.dpToPx(getContext(), 17.5f);
            // A 17.5 dp square centred on the midpoint between (points[2], points[3]) and
            // (points[4], points[5]). Corners are truncated to int for the drawable bounds, while
            // editRect keeps the float values.
            float f = (graphicsItem.points[2] + graphicsItem.points[4]) / 2.0f;
            float f2 = ((float) dp) / 2.0f;
            f -= f2;
            float f3 = ((graphicsItem.points[3] + graphicsItem.points[5]) / 2.0f) - f2;
            this.editDrawable.setBounds((int) f, (int) f3, ((int) f) + dp, ((int) f3) + dp);
            this.editDrawable.draw(canvas);
            this.editRect.set(f, f3, ((float) dp) + f, ((float) dp) + f3);
        }
    }

    @Override
    public View getHostView() {
        // Null until an ItemActionListener is set.
        if (this.actionListener != null) {
            return this.actionListener.getHostView();
        }
        return null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // While touch is disabled the event goes to the default View handling and none of the
        // state below changes.
        if (this.touchDisabled) {
            return super.onTouchEvent(motionEvent);
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Picking mode takes every event: the picker follows the finger and ends on up or cancel.
        // It never reaches selection or the detector.
        if (this.colorPickPoint != null) {
            pickColorAt(x, y);
            if (motionEvent.getAction() == 3 || motionEvent.getAction() == 1) {
                stopPickingAndRecycle();
                invalidate();
            }
            return true;
        }
        boolean z = false;
        switch (motionEvent.getActionMasked()) {
            case 0: {
                this.downX = x;
                this.downY = y;
                this.hasMoved = false;
                this.touchDown = true;
                this.mirrorPressed = false;
                // Marks the start of a gesture in touchFlags; move ORs in 2, lift ORs in 1, and
                // the end of lift resets it to 0.
                this.touchFlags |= 0;
                if (ItemUtils.hasSelectedItem()) {
                    GraphicsItem currentItem = this.itemManager.getSelectedItem();
                    if (currentItem.isVisibleAt((long) this.currentLayer)) {
                        // the handle at the item's corner starts a rotate/scale gesture
                        if (this.copyRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            currentItem.refreshPoints();
                            this.startOffset.set(motionEvent.getX() - currentItem.getRotatePoint().x, currentItem.getRotatePoint().y - motionEvent.getY());
                            this.dragOffset.set(this.startOffset.x, this.startOffset.y);
                            this.rotateAnchor = new PointF(motionEvent.getX(), motionEvent.getY());
                            // Zero so that the first move only records the distance baseline and
                            // does not scale with a bogus factor.
                            this.pinchScale = 0.0f;
                            // Seeds lastAngle, the angle baseline that the move branch compares
                            // with.
                            this.lastAngle = com.bumptech.glide.load.f.b(new PointF((float) ((int) motionEvent.getX()), (float) ((int) motionEvent.getY())), currentItem.getRotatePoint());
                            return true;
                        }
                        if (this.deleteRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            this.actionListener.onItemDelete(this, currentItem);
                            // Delete and rotate are handed to the listener at once and the event
                            // is reported as not handled.
                            return false;
                        }
                        if (this.rotateRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            this.actionListener.onItemRotate(this, currentItem);
                            return false;
                        }
                        if (this.mirrorRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            // Mirroring waits for the lift, which calls onItemMirror; moves in
                            // between are ignored.
                            this.mirrorPressed = true;
                            return true;
                        }
                        if (this.editRect.contains(motionEvent.getX(), motionEvent.getY())) {
                            this.editPressed = true;
                            this.lastTouch.set(motionEvent.getX(), motionEvent.getY());
                            return true;
                        }
                        // The ItemTouchHelper may claim the press on the selected item before
                        // selection is recomputed.
                        if (this.touchHelper.handleTouchStart(motionEvent)) {
                            return true;
                        }
                    }
                }
                this.downItem = this.itemManager.getSelectedItem();
                // Selection is cleared and rebuilt from the topmost item down, so the last item in
                // the list that contains the point wins.
                if (!this.singleSelect) {
                    float x2 = motionEvent.getX();
                    float y2 = motionEvent.getY();
                    if (ItemUtils.hasSelectedItem()) {
                        this.itemManager.getSelectedItem().selected = false;
                        this.itemManager.selectedIndex = -1;
                    }
                    boolean found = false;
                    for (int size = this.itemManager.items.size() - 1; size >= 0; size--) {
                        GraphicsItem graphicsItem = this.itemManager.items.get(size);
                        // Timed and image items must also be visible at currentLayer, editable and
                        // visible; other types only need to contain the point.
                        if (((!(graphicsItem instanceof TimedItem) && !(graphicsItem instanceof ImageItem)) || (graphicsItem.isVisibleAt((long) this.currentLayer) && graphicsItem.isEditable() && graphicsItem.isVisible())) && graphicsItem.containsPoint(x2, y2)) {
                            this.itemManager.selectedIndex = size;
                            graphicsItem.selected = true;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        this.touchMode = 1;
                        this.clickedItem = this.itemManager.getSelectedItem();
                        // A second press within 300 ms whose item also contains the previous press
                        // point is a double tap. At t=1000 then t=1200 on the same item,
                        // onItemDoubleTap fires. A re-press on the already selected item after 300
                        // ms is remembered as a tap instead.
                        if (System.currentTimeMillis() - this.lastTapTime < 300 && this.clickedItem.containsPoint(this.touchDownPoint.x, this.touchDownPoint.y)) {
                            this.actionListener.onItemDoubleTap(this, this.downItem, this.clickedItem);
                        } else if (this.downItem == this.clickedItem && System.currentTimeMillis() - this.lastTapTime >= 300) {
                            this.selectedItemTapped = true;
                        }
                        System.currentTimeMillis();
                        this.lastTapTime = System.currentTimeMillis();
                        this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                    } else {
                        // A press on empty space clears clickedItem, reports the old selection
                        // through onItemMoved and disables dragging for this gesture.
                        this.clickedItem = null;
                        this.actionListener.onItemMoved(this, this.downItem);
                        this.touchMode = 0;
                        invalidate();
                    }
                } else if (this.downItem == null || !this.downItem.containsPoint(motionEvent.getX(), motionEvent.getY())) {
                    this.touchMode = 0;
                } else {
                    this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                    this.touchMode = 1;
                }
                if (this.actionListener != null) {
                    this.actionListener.onItemPressed(this, this.downItem, this.clickedItem);
                }
                break;
            }
            case 1:
            case 3: {
                // The gesture is over, so the scene is no longer busy.
                ItemUtils.setBusy(false);
                this.awaitingPinchStart = true;
                this.guideActive = false;
                if (this.touchHelper.handleTouchEnd(motionEvent)) {
                    return true;
                }
                this.rotateAnchor = null;
                this.touchFlags |= 1;
                GraphicsItem currentItem = this.itemManager.getSelectedItem();
                // Measured from the last press that hit an item, so a quick release after such a
                // press counts as a tap.
                boolean quickTap = System.currentTimeMillis() - this.lastTapTime < 300;
                if (quickTap) {
                    if (this.selectedItemTapped) {
                        this.actionListener.onItemTap(view, currentItem);
                    } else {
                        int index = this.itemManager.items.indexOf(currentItem);
                        LogBuilder.log("canBringToTop index = ", index, "ItemView");
                        // the item is only raised when no item from its own position upwards lies wholly inside it
                        boolean canBringToTop = true;
                        if (index != -1) {
                            for (; index < this.itemManager.items.size(); index++) {
                                if (currentItem.containsItem(this.itemManager.items.get(index))) {
                                    canBringToTop = false;
                                    break;
                                }
                            }
                        }
                        if (canBringToTop) {
                            this.itemManager.bringToFront(currentItem);
                        }
                        // A quick tap on a text item turns drag-swapping on, which unlocks its
                        // handles on the next draw.
                        if (this.clickedItem instanceof TextItem) {
                            this.dragSwapping = true;
                            invalidate();
                        }
                        this.actionListener.onItemTouchEnd(this, this.downItem, this.clickedItem);
                    }
                }
                this.selectedItemTapped = false;
                if (this.mirrorPressed) {
                    GraphicsItem mirrorItem = this.itemManager.getSelectedItem();
                    this.actionListener.onItemMirror(this, mirrorItem);
                    // A mirror tap ends here, so the resets and position restores below do not run
                    // for this lift.
                    return true;
                }
                // Once a width drag has happened, every later lift on a text item shrinks its
                // width to fit the text; nothing in this view clears textWidthAdjusted.
                if (this.textWidthAdjusted) {
                    GraphicsItem textCandidate = this.itemManager.getSelectedItem();
                    if (textCandidate instanceof TextItem) {
                        ((TextItem) textCandidate).shrinkWidthToText();
                    }
                }
                this.lastTouch.set(0.0f, 0.0f);
                this.editPressed = false;
                this.rotationSnapped = false;
                // Reports change on both axes to the overlay callback at every lift that gets this
                // far.
                notifyItemChanged(true, true);
                if (currentItem != null && currentItem instanceof FreeItem) {
                    RotatableItem rotatable = (FreeItem) currentItem;
                    // A rotation that was within 3 degrees of a right angle when the finger lifted
                    // is snapped to it, and snapping mode is left.
                    if (rotatable.snapping) {
                        snapToRightAngle(rotatable);
                        rotatable.snapping = false;
                    }
                    // An item marked restorePending goes back to its saved translation and loses
                    // its out-of-bounds flag. With no FreeItem selected, every free item gets the
                    // same treatment.
                    if (rotatable.restorePending) {
                        rotatable.restorePending = false;
                        rotatable.outOfBounds = false;
                        rotatable.translateX = rotatable.savedTranslateX;
                        rotatable.translateY = rotatable.savedTranslateY;
                    }
                } else {
                    Iterator<FreeItem> iterator = this.itemManager.freeItems.iterator();
                    while (iterator.hasNext()) {
                        RotatableItem rotatable = iterator.next();
                        if (rotatable.restorePending) {
                            rotatable.restorePending = false;
                            rotatable.outOfBounds = false;
                            rotatable.translateX = rotatable.savedTranslateX;
                            rotatable.translateY = rotatable.savedTranslateY;
                        }
                    }
                }
                // After a real drag of a text item without drag-swapping, the text is deselected
                // on lift, but not on a quick tap.
                if (!this.dragSwapping && this.itemMoved && !quickTap && this.itemManager.getSelectedItem() instanceof TextItem) {
                    this.itemManager.clearSelection();
                }
                this.itemMoved = false;
                this.touchFlags = 0;
                this.twoFingerActive = false;
                invalidate();
                break;
            }
            case 2: {
                this.hasMoved = true;
                ItemUtils.setBusy(true);
                if (this.hasMoved) {
                    // A move with the mirror handle pressed, or one that reports exactly the last
                    // known point, is consumed without changing anything.
                    if (this.mirrorPressed || (this.touchDownPoint.x == motionEvent.getX() && this.touchDownPoint.y == motionEvent.getY())) {
                        return true;
                    }
                    this.touchFlags |= 2;
                    if (ItemUtils.hasSelectedItem()) {
                        this.guideActive = true;
                        // Dragging the edit handle of a text item resizes its width instead of
                        // moving the item.
                        if (this.editPressed) {
                            GraphicsItem currentItem = this.itemManager.getSelectedItem();
                            if (currentItem != null && (currentItem instanceof TextItem)) {
                                TextItem textItem = (TextItem) currentItem;
                                if (!this.lastTouch.equals(0.0f, 0.0f)) {
                                    float a = (float) com.bumptech.glide.load.f.a(textItem.points[2], textItem.points[3], textItem.points[4], textItem.points[5], motionEvent.getX(), motionEvent.getY());
                                    float a2 = (float) com.bumptech.glide.load.f.a(textItem.points[0], textItem.points[1], textItem.points[6], textItem.points[7], motionEvent.getX(), motionEvent.getY());
                                    // The width only changes while the value for points 0/1–6/7 is
                                    // larger than the one for 2/3–4/5, and that value divided by
                                    // the item scale is at least getPaddedMinWidth().
                                    if (a2 > a) {
                                        double distance = a2;
                                        double textAspect = textItem.getScale();
                                        if (distance / textAspect >= textItem.getPaddedMinWidth()) {
                                            // The offset is the change in the f.a value between
                                            // the previous and the current touch. It is doubled,
                                            // so that 10 px widens the item by 20.
                                            float offset = a2 - (float) com.bumptech.glide.load.f.a(textItem.points[0], textItem.points[1], textItem.points[6], textItem.points[7], this.lastTouch.x, this.lastTouch.y);
                                            Logger.debug("ItemView", "adjustTextWidth offset = " + offset);
                                            if (offset != 0.0f) {
                                                this.textWidthAdjusted = true;
                                                textItem.resizeWidth(offset * 2.0f);
                                                if (this.actionListener != null) {
                                                    this.actionListener.onTextItemEdited(textItem);
                                                }
                                            }
                                        }
                                    }
                                }
                                this.lastTouch.set(motionEvent.getX(), motionEvent.getY());
                            }
                        } else {
                            this.selectedItemTapped = false;
                            GraphicsItem currentItem = this.itemManager.getSelectedItem();
                            // Any real move cancels a pending tap and recomputes the finger offset
                            // from the rotate point.
                            this.startOffset.set(motionEvent.getX() - currentItem.getRotatePoint().x, currentItem.getRotatePoint().y - motionEvent.getY());
                            if (motionEvent.getPointerCount() == 2) {
                                this.twoFingerActive = true;
                                if ((currentItem instanceof FreeItem) && motionEvent.getPointerCount() == 2) {
                                    FreeItem freeItem = (FreeItem) currentItem;
                                    // The first two-finger move only stores the span and angle
                                    // baselines; later moves rotate and scale from them.
                                    if (this.awaitingPinchStart) {
                                        this.awaitingPinchStart = false;
                                        this.pinchScale = com.bumptech.glide.load.f.b(motionEvent);
                                        this.lastAngle = com.bumptech.glide.load.f.a(motionEvent);
                                    } else {
                                        this.currentAngle = com.bumptech.glide.load.f.a(motionEvent);
                                        float angleDelta = this.lastAngle - this.currentAngle;
                                        freeItem.accumulatedAngle += angleDelta;
                                        // Java's % keeps the sign, and abs covers negative angles.
                                        // 88.5 or -1.5 is within 3 degrees of a right angle and
                                        // snaps; 45 rotates freely by accumulatedAngle minus
                                        // baseAngle.
                                        float remainder = Math.abs(freeItem.accumulatedAngle % 90.0f);
                                        if (remainder < 3.0f || Math.abs(remainder - 90.0f) < 3.0f) {
                                            freeItem.snapping = true;
                                            freeItem.applyRotation(angleDelta);
                                            snapToRightAngle(freeItem);
                                        } else {
                                            freeItem.snapping = false;
                                            freeItem.applyRotation(freeItem.accumulatedAngle - freeItem.baseAngle);
                                        }
                                        this.lastAngle = this.currentAngle;
                                        float span = com.bumptech.glide.load.f.b(motionEvent);
                                        if (this.pinchScale != 0.0f) {
                                            // Growth is allowed only while the scale ratio is
                                            // below 5, and shrinking only while it is above 0.2. A
                                            // span of 220 against 200 scales by 1.1.
                                            if (span / this.pinchScale > 1.0f) {
                                                if (freeItem.getScaleRatio() < 5.0) {
                                                    freeItem.scaleItem(span / this.pinchScale);
                                                }
                                            } else if (freeItem.getScaleRatio() > 0.2) {
                                                freeItem.scaleItem(span / this.pinchScale);
                                            }
                                        }
                                        this.pinchScale = span;
                                        invalidate();
                                    }
                                }
                            }
                            // One-finger rotation, scaling and dragging skip grid containers and
                            // translucent images. In scale mode only timed items take part.
                            if (!(currentItem instanceof GridContainerItem) && (!isInScaleMode() || (currentItem instanceof TimedItem)) && !(currentItem instanceof TranslucentImageItem)) {
                                PointF rotatePoint = currentItem.getRotatePoint();
                                // The corner-handle press set rotateAnchor, so one finger rotates
                                // around the rotate point and scales by the distance from it. This
                                // is skipped while two fingers are active.
                                if (this.rotateAnchor != null && !this.twoFingerActive) {
                                    this.currentAngle = com.bumptech.glide.load.f.b(new PointF((float) ((int) motionEvent.getX()), (float) ((int) motionEvent.getY())), rotatePoint);
                                    float angleDelta = this.lastAngle - this.currentAngle;
                                    if (currentItem instanceof FreeItem) {
                                        FreeItem freeItem2 = (FreeItem) currentItem;
                                        freeItem2.accumulatedAngle += angleDelta;
                                        float remainder = Math.abs(freeItem2.accumulatedAngle % 90.0f);
                                        if (remainder < 3.0f || Math.abs(remainder - 90.0f) < 3.0f) {
                                            freeItem2.snapping = true;
                                            freeItem2.applyRotation(angleDelta);
                                            snapToRightAngle(freeItem2);
                                        } else {
                                            freeItem2.snapping = false;
                                            freeItem2.applyRotation(freeItem2.accumulatedAngle - freeItem2.baseAngle);
                                        }
                                    } else {
                                        // Jumps of more than 300 degrees are read as wrapping the
                                        // other way: a delta of 350 becomes -10.
                                        if (Math.abs(angleDelta) > 300.0f) {
                                            float sign = -angleDelta / Math.abs(angleDelta);
                                            angleDelta = (360.0f - Math.abs(angleDelta)) * sign;
                                        }
                                        GraphicsItem selected = this.itemManager.getSelectedItem();
                                        if (selected != null) {
                                            // The RotationHelper may adjust the rotation to snap
                                            // it, and its snapped state controls the guide cross.
                                            // The result is applied as a rotation value and as a
                                            // rotation of the geometry around the item's centre.
                                            float rotation = this.rotationHelper.snapRotation(selected, -angleDelta);
                                            this.rotationSnapped = this.rotationHelper.isSnapped();
                                            selected.rotateBy(rotation);
                                            selected.rotateAround(rotation, selected.getRotateX(), selected.getRotateY());
                                        }
                                        currentItem.getScaleHandleDistance();
                                    }
                                    this.lastAngle = this.currentAngle;
                                    float distance = com.bumptech.glide.load.f.a(motionEvent.getX(), motionEvent.getY(), rotatePoint.x, rotatePoint.y);
                                    if (this.pinchScale != 0.0f) {
                                        if (distance / this.pinchScale > 1.0f) {
                                            if (currentItem.getScaleRatio() < 5.0f) {
                                                currentItem.scaleBy(distance / this.pinchScale, rotatePoint.x, rotatePoint.y);
                                            }
                                        } else if (currentItem.getScaleRatio() > 0.2f) {
                                            currentItem.scaleBy(distance / this.pinchScale, rotatePoint.x, rotatePoint.y);
                                        }
                                    }
                                    // The current distance becomes the baseline, so each move
                                    // scales by its own ratio; with distances 120 and then 150 the
                                    // factor is 1.25.
                                    this.pinchScale = distance;
                                    invalidate();
                                } else if (this.touchMode == 1) {
                                    // Dragging needs touchMode 1 and a single finger.
                                    if (!this.twoFingerActive) {
                                        if (this.touchDownPoint != null) {
                                            this.itemMoved = true;
                                            if (currentItem instanceof FreeItem) {
                                                // Free items only accumulate translateX and
                                                // translateY, which the lift may later replace with
                                                // the saved values.
                                                RotatableItem rotatable = (FreeItem) currentItem;
                                                float dx = motionEvent.getX() - this.touchDownPoint.x;
                                                float dy = motionEvent.getY() - this.touchDownPoint.y;
                                                rotatable.translateY += dy;
                                                rotatable.translateX += dx;
                                            } else if (currentItem instanceof TextItem && ((TextItem) currentItem).isVerticalLayout()) {
                                                TextItem textItem = (TextItem) currentItem;
                                                float dy = motionEvent.getY() - this.touchDownPoint.y;
                                                if (currentItem.points[1] + dy < 0.0f) {
                                                    dy = -currentItem.points[1];
                                                }
                                                textItem.shiftBackgroundMatrix(currentItem.points[5] + dy > ((float) getHeight()) ? ((float) getHeight()) - currentItem.points[5] : dy);
                                            } else {
                                                currentItem.translate(motionEvent.getX() - this.touchDownPoint.x, motionEvent.getY() - this.touchDownPoint.y);
                                            }
                                            // Moving the reference point to the current position
                                            // makes each move apply only the step since the
                                            // previous one.
                                            this.touchDownPoint.set(motionEvent.getX(), motionEvent.getY());
                                        }
                                        invalidate();
                                    }
                                } else {
                                    invalidate();
                                }
                            }
                        }
                        z = true;
                    }
                }
                // Presses that drift more than 20 px from the press point in either axis count as
                // moved.
                if (Math.abs(this.downX - x) > 20 || Math.abs(this.downY - y) > 20) {
                    this.hasMoved = true;
                }
                break;
            }
            case 5:
                // A second finger stops onDrag from moving grid cells until that finger lifts.
                this.touchDown = false;
                break;
            case 6:
                // When a finger lifts, the next two-finger move stores new baselines instead of
                // jumping.
                this.awaitingPinchStart = true;
                this.touchDown = true;
                break;
            case 261:
                this.awaitingPinchStart = true;
                break;
            default:
                break;
        }
        // Events also reach the detector. The view reports the event as handled whenever an item
        // is selected, whatever the detector returns.
        boolean handled = dispatchScaleResult(motionEvent, handleScaleTouch(motionEvent, z));
        return this.itemManager.getSelectedItem() != null ? true : handled;
    }

    protected boolean dispatchScaleResult(MotionEvent motionEvent, boolean z) {
        // The detector gets the event here only while scrolling, outside item-drag mode and with
        // no corner-handle rotation in progress.
        if (this.scrolling && this.touchMode != 1 && this.rotateAnchor == null) {
            MultiTouchDetector detector = this.gestureDetector;
            if (detector != null && detector.onTouchEvent(motionEvent)) {
                z = true;
            }
        }
        return z;
    }

    public RotationHelper getRotationHelper() {
        return this.rotationHelper;
    }

    protected boolean handleScaleTouch(MotionEvent motionEvent, boolean z) {
        // Any selection outside scale mode feeds the detector and marks the event handled.
        if (canScaleItem(this.itemManager.getSelectedItem())) {
            this.gestureDetector.onTouchEvent(motionEvent);
            z = true;
        }
        return z;
    }

    protected boolean canScaleItem(GraphicsItem graphicsItem) {
        return (graphicsItem == null || isInScaleMode() || this.gestureDetector == null) ? false : true;
    }

    @Override
    public void onSelectionIndex(int i) {
        if (this.actionListener != null) {
            this.actionListener.onSelectionIndex(i);
        }
    }

    @Override
    public void onItemSelected(GraphicsItem graphicsItem) {
        Logger.debug("ItemView", "onLongPressedSwapItem");
        if (this.actionListener != null) {
            this.actionListener.onItemLongPress(this, graphicsItem);
        }
    }

    @Override
    public void onItemDropped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2) {
        AppPreferences.getPreferences(getContext()).edit().putBoolean("enabledHintDragSwap", false).apply();
        if (this.actionListener != null) {
            this.actionListener.onItemDropped(graphicsItem, graphicsItem2);
        }
    }

    @Override
    public void onItemSwapped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2) {
        if (this.actionListener != null) {
            this.actionListener.onItemSwapped(graphicsItem, graphicsItem2);
        }
    }

    public boolean isInScaleMode() {
        return this.inScaleMode;
    }

    /**
     * Snaps baseAngle to the nearest right angle when within 3 degrees. 92 becomes 90, 178 becomes
     * 180 and -88 becomes -90; 45 is left alone.
     */
    private void snapToRightAngle(RotatableItem rotatableItem) {
        if (rotatableItem != null) {
            float f = rotatableItem.baseAngle % 90.0f;
            if (Math.abs(f) < 3.0f) {
                rotatableItem.baseAngle -= f;
            } else if (Math.abs(f) > 87.0f) {
                if (f > 0.0f) {
                    rotatableItem.baseAngle = rotatableItem.baseAngle + (90.0f - f);
                    return;
                }
                rotatableItem.baseAngle = rotatableItem.baseAngle - (f + 90.0f);
            }
        }
    }

    @Override
    public void onDrag(MotionEvent motionEvent, float f, float f2) {
        // While scrolling, vertical drag amounts are summed and the sum resets to 0 once more than
        // 100 ms have passed since the last reset.
        if (this.scrolling) {
            this.scrollAccumulator += f2;
            if (System.currentTimeMillis() - this.lastScrollTime > 100) {
                this.lastScrollTime = System.currentTimeMillis();
                this.scrollAccumulator = 0.0f;
            }
            return;
        }
        GraphicsItem currentItem = this.itemManager.getSelectedItem();
        // Only a grid container is swapped for collageItem here, for the null check below; the
        // move itself acts on the container's selected cell.
        if (currentItem instanceof GridContainerItem) {
            currentItem = this.itemManager.collageItem;
        }
        if (!this.inScaleMode && this.touchDown && currentItem != null) {
            GraphicsItem currentItem2 = this.itemManager.getSelectedItem();
            if (currentItem2 != null && (currentItem2 instanceof GridContainerItem)) {
                GridImageItem selectedItem = ((GridContainerItem) currentItem2).getSelectedItem();
                if (selectedItem != null) {
                    RectF rectF = new RectF(selectedItem.getBounds());
                    // DragBounds clamps the move against the cell layout's path bounds, and its
                    // alignment flags are passed on to the overlay callback.
                    PointF clampDrag = this.dragHelper.clampDrag(f, f2, selectedItem.getLayout().getPathBounds(), rectF);
                    selectedItem.translate(clampDrag.x, clampDrag.y);
                    notifyItemChanged(this.dragHelper.isAlignedX(), this.dragHelper.isAlignedY());
                }
            }
            ItemUtils.setBusy(true);
            invalidate();
        }
    }

    @Override
    public void onScale(MotionEvent motionEvent, float f, float f2, float f3) {
        if (ItemUtils.hasSelectedItem()) {
            GraphicsItem currentItem = this.itemManager.getSelectedItem();
            if (currentItem instanceof GridContainerItem) {
                GridImageItem selectedItem = ((GridContainerItem) currentItem).getSelectedItem();
                // A grid cell, a horizontal text item or an emoji grows only while its scale ratio
                // is below Math.max(minScale, 5); factors below 1 always apply. Both the stored
                // scale and the geometry are scaled around the item centre.
                if (!this.inScaleMode && !this.scrolling && selectedItem != null && (ItemUtils.getSelectedScaleRatio() < Math.max(this.minScale, 5.0f) || f < 1.0f)) {
                    selectedItem.setScale(selectedItem.getScale() * f);
                    selectedItem.scaleBy(f, selectedItem.getRotateX(), selectedItem.getRotateY());
                    currentItem.setChanged(true);
                    invalidate();
                }
            } else if ((((currentItem instanceof TextItem) && !((TextItem) currentItem).isVerticalLayout()) || (currentItem instanceof EmojiItem2)) && (currentItem.getScaleRatio() < Math.max(this.minScale, 5.0f) || f < 1.0f)) {
                currentItem.setScale(currentItem.getScale() * f);
                currentItem.scaleBy(f, currentItem.getRotateX(), currentItem.getRotateY());
                currentItem.setChanged(true);
                invalidate();
            }
        }
    }

    @Override
    public void onTransform(MotionEvent motionEvent, float f, float f2, float f3, float f4) {
    }

    public void notifyItemChanged(boolean z, boolean z2) {
        // Forwards only when a callback is set and the selected item is a grid container holding a
        // single item.
        if (this.overlayCallback != null) {
            GraphicsItem graphicsItem = this.itemManager.getSelectedItem();
            if ((GridContainerItem) graphicsItem != null && ((GridContainerItem) graphicsItem).isSingleItem()) {
                this.overlayCallback.onChanged(z, z2);
            }
        }
    }

    public boolean startColorPicking(ColorPickListener colorPickListener, boolean z) {
        // snapshotBitmap is reused when f.b accepts it; otherwise a new ARGB_8888 bitmap of the
        // view's size is made. A failed allocation leaves the check below false.
        if (!com.bumptech.glide.load.f.b(this.snapshotBitmap)) {
            try {
                this.snapshotBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (com.bumptech.glide.load.f.b(this.snapshotBitmap)) {
            try {
                Canvas canvas = new Canvas(this.snapshotBitmap);
                BackgroundItem backgroundItem = ItemUtils.getCollageBackground();
                // With the flag set the collage background is painted first, so picks can return
                // background colors; then the view itself is drawn over it.
                if (backgroundItem != null && z) {
                    backgroundItem.drawOnCanvas(canvas);
                }
                draw(canvas);
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
            this.colorListener = colorPickListener;
            this.colorPickPoint = new Point();
            this.pickSmallPx = DensityUtils.dpToPx(getContext(), 3.0f);
            this.pickStrokePx = DensityUtils.dpToPx(getContext(), 2.0f);
            this.pickRadiusPx = DensityUtils.dpToPx(getContext(), 35.0f);
            // Picking starts at the view centre, so the listener may get a color before any touch.
            pickColorAt(getWidth() / 2, getHeight() / 2);
            return true;
        }
        return false;
    }

    public void stopColorPicking() {
        // Leaves snapshotBitmap alone, so a later startColorPicking may reuse it.
        this.colorListener = null;
        this.colorPickPoint = null;
    }

    private void pickColorAt(int i, int i2) {
        if (com.bumptech.glide.load.f.b(this.snapshotBitmap)) {
            try {
                this.colorPickPoint.set(i, i2);
                // getPixel throws for points outside the bitmap and the catch below swallows it,
                // so the picker stops following the finger outside the view. A fully transparent
                // pixel (0) is not reported to the listener.
                this.pickedColor = this.snapshotBitmap.getPixel(i, i2);
                if (!(this.colorListener == null || this.pickedColor == 0)) {
                    this.colorListener.onColorPicked(this.pickedColor);
                }
                invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stopPickingAndRecycle() {
        this.colorListener = null;
        this.colorPickPoint = null;
        // Besides leaving picking mode, this passes the snapshot to f.d. The field still holds it,
        // and the next startColorPicking checks it with f.b.
        com.bumptech.glide.load.f.d(this.snapshotBitmap);
    }

    public void postUpdate() {
        TaskExecutor.execute(new SnapshotRunnable(this));
    }

    /**
     * Render target for color picking; the color-picking methods use it and postUpdate passes this
     * view to SnapshotRunnable.
     */
    Bitmap snapshotBitmap;

    private class PinchScaleListener extends GestureBase.BaseGestureListener {
        private PinchScaleListener() {
        }

        @Override
        public boolean onScale(GestureBase gestureBase) {
            // The detector's scale factor is passed to RotationHelper.snapRotation and the result
            // rotates the item. Grid cells in position mode 7 are refused.
            float scaleFactor = gestureBase.getScaleFactor();
            GraphicsItem currentItem = FreeItemView.this.itemManager.getSelectedItem();
            float computeRotation;
            if (currentItem instanceof GridContainerItem) {
                GridImageItem selectedItem = ((GridContainerItem) currentItem).getSelectedItem();
                if (selectedItem == null || selectedItem.getPositionMode() == 7) {
                    return false;
                }
                computeRotation = FreeItemView.this.getRotationHelper().snapRotation(selectedItem, scaleFactor);
                FreeItemView.this.rotationSnapped = FreeItemView.this.getRotationHelper().isSnapped();
                selectedItem.rotateAround(computeRotation, selectedItem.getRotateX(), selectedItem.getRotateY());
                FreeItemView.this.invalidate();
            } else if (((currentItem instanceof TextItem) && !((TextItem) currentItem).isVerticalLayout()) || (currentItem instanceof EmojiItem2)) {
                computeRotation = FreeItemView.this.getRotationHelper().snapRotation(currentItem, scaleFactor);
                FreeItemView.this.rotationSnapped = FreeItemView.this.getRotationHelper().isSnapped();
                currentItem.rotateAround(computeRotation, currentItem.getRotateX(), currentItem.getRotateY());
                FreeItemView.this.invalidate();
            }
            // Returns true for any other selection as well, even when nothing was rotated.
            return true;
        }

        @Override
        public void onScaleEnd(GestureBase gestureBase) {
        }
    }

    /**
     * Receives non-zero pixel colors from the snapshot while picking is active.
     */
    public interface ColorPickListener {
        void onColorPicked(int i);
    }

    /**
     * Receives the item events this view recognises. Several paths call it without a null check,
     * so it must be set before the view receives touches.
     */
    public interface ItemActionListener {
        View getHostView();

        void onItemDelete(View view, GraphicsItem graphicsItem);

        void onItemDoubleTap(View view, GraphicsItem graphicsItem, GraphicsItem graphicsItem2);

        void onItemDropped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2);

        void onItemLongPress(View view, GraphicsItem graphicsItem);

        void onItemMirror(View view, GraphicsItem graphicsItem);

        void onItemMoved(View view, GraphicsItem graphicsItem);

        void onItemPressed(View view, GraphicsItem graphicsItem, GraphicsItem graphicsItem2);

        void onItemRotate(View view, GraphicsItem graphicsItem);

        void onItemSwapped(GraphicsItem graphicsItem, GraphicsItem graphicsItem2);

        void onItemTap(View view, GraphicsItem graphicsItem);

        void onItemTouchEnd(View view, GraphicsItem graphicsItem, GraphicsItem graphicsItem2);

        void onSelectionIndex(int i);

        void onTextItemEdited(TextItem textItem);
    }
}
