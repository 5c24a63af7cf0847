/*
 * Draws the collage items kept in the shared ItemHolder and turns touch input into selection,
 * dragging, rotating, scaling, text-width changes and color picking. onDraw clips to the collage
 * rect and draws each visible item. It then composites blend-mode stickers through a multiply
 * layer and the selected image plus stickers through a DST_ATOP layer, and draws decorations on
 * top: item icons, hint, rotation-snap guides, the picker reticle and nine-patch handles. onTouch
 * passes each event in turn to the color picker, ScaleHelper, ItemTouchHandler, its own
 * down/move/up handling and finally the multi-touch detector. The icon hit rects are rebuilt on
 * every draw and read by the next down, and ItemUtils' busy flag is raised while a gesture moves
 * and cleared when it ends.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.MaskShapes;

import photogridmaker.photocollagemaker.photogrid.R;
import unnamed.DensityUtils;
import unnamed.GestureBase;
import unnamed.HintHelper;
import unnamed.ItemTouchHandler;
import unnamed.Logger;
import unnamed.MatrixHelper;
import unnamed.MoveHelper;
import unnamed.MultiTouchDetector;
import unnamed.MultiTouchListener;
import unnamed.RectMapper;
import unnamed.RotationHelper;
import unnamed.ScaleHelper;
import unnamed.SizeHelper;
import unnamed.SnapBackRunnable;
import unnamed.TaskExecutor;

/**
 * Acts as its own OnTouchListener, registered in initView, and also receives callbacks from the
 * multi-touch and move helpers (onDrag, onScale, swap and color events), which it mostly forwards
 * to itemListener.
 */
public class ItemView extends View
        implements View.OnTouchListener,
        MultiTouchListener,
        MoveHelper.Listener {

    /**
     * Radius in pixels of the picker ring; startColorPick sets it to 35dp before the first sample.
     */
    private int pickRadius;
    private HintHelper hintHelper;
    private NinePatchDrawable topHandle;
    private MoveHelper moveHelper;
    private NinePatchDrawable sideHandle;
    private MatrixHelper matrixHelper;
    private ScaleHelper scaleHelper;
    private ItemTouchHandler rotateHelper;
    /**
     * When true, onTouch hands every event to View.onTouchEvent and skips all item handling,
     * picking and helper dispatch.
     */
    public boolean touchDisabled;
    /**
     * Set from outside; while true every ACTION_MOVE is swallowed, and the next up or cancel
     * clears it and returns early without tap handling.
     */
    private boolean dragging;
    private boolean multiTouch;
    /**
     * 1 when the last down landed on an item (or, in drag-only mode, on the current selection), 0
     * otherwise. Moves drag an item only in mode 1, and dispatchHelperTouch only runs outside mode
     * 1.
     */
    private int touchMode;
    private long itemActiveTime;
    /**
     * The shared ItemHolder singleton. Hit-testing walks its items list from the end, so the last
     * matching entry wins, and selection is kept in its selectedIndex.
     */
    private ItemHolder manager;
    private MultiTouchDetector multiTouchDetector;
    private SizeHelper sizeHelper;
    private ItemViewListener itemListener;
    /**
     * Item that was selected when the last down began, captured before hit-testing changes the
     * selection; getSelectedItem returns this, not the holder's current selection.
     */
    private GraphicsItem selectedItem;
    /**
     * Item hit by the last down, or null after a blank-area touch; reported to the listener
     * together with selectedItem.
     */
    private GraphicsItem swapItem;
    /**
     * Integer down position, used only for the 20 pixel slop test that sets moveStarted.
     */
    private int downX;
    private int downY;
    /**
     * Becomes true once the pointer has moved more than 20 pixels from the down on either axis.
     * Moves before that do not drag, rotate or resize.
     */
    private boolean moveStarted;
    /**
     * Read only by invalidate, where true forces the software layer.
     */
    private boolean dirty;
    /**
     * Snaps drag offsets to layout edges and centre lines, built with 5dp and 10dp distances; its
     * isFreeX/isFreeY results decide which guide handles show.
     */
    private RectMapper rectMapper;
    private Bitmap deleteBitmap;
    private Bitmap flipBitmap;
    private Bitmap rotateBitmap;
    private Bitmap copyBitmap;
    /**
     * Length in pixels of each dash and gap of the snap guide, and the guide stroke width: twice
     * the display density, never below 2.
     */
    private float dotSpacing;
    private Drawable actionIcon;
    /**
     * When true the selected text item shows its border and full icon set; otherwise drawItemDecor
     * draws nothing for a selected text item.
     */
    private boolean forceDraw;
    /**
     * Restricts hit-testing to ShapeItem and keeps a selected ShapeItem selected when a down
     * misses.
     */
    private boolean backgroundOnly;
    /**
     * Whether initView chose a hardware layer; invalidate only ever switches back to hardware when
     * this is true.
     */
    private boolean hardwareLayer;
    /**
     * When true the rotation gesture in ScaleListener does nothing.
     */
    private boolean scaleLocked;
    private ColorPickListener colorPickListener;
    /**
     * ARGB_8888 bitmap the size of the view that startColorPick renders into; pickColorAt reads
     * pixels from it.
     */
    private Bitmap snapshot;
    /**
     * Non-null exactly while color picking: onTouch then routes every event to pickColorAt and
     * onDraw draws the reticle here.
     */
    private Point pickPoint;
    private int pickedColor;
    private int crossSize;
    private int crossStroke;
    /**
     * Offset of the touch from the item's rotate point, with y measured upwards (rotate y minus
     * touch y).
     */
    private PointF dragOffset = new PointF();
    private PointF dragOffsetCopy = new PointF();
    /**
     * Previous finger position for a text-width drag; (0,0) means no baseline yet, so the first
     * move only records the point.
     */
    private PointF lastTouchPoint = new PointF();
    /**
     * Gate for onDrag. It is true on down. A second pointer sets it to whether a listener exists
     * and delete is enabled. A pointer release sets it false and resetFlagRunnable turns it back
     * on 500 ms later.
     */
    private boolean resetFlag = false;
    private boolean disallowScale = false;
    private boolean horizontalOnly = false;
    /**
     * Growth cap: items and images may only grow while their scale is below max(minScale, 5);
     * shrinking is never capped here.
     */
    private float minScale = 5.0f;
    /**
     * Set when a down hits rotateRect; moves are then ignored, and the matching up calls
     * onEditItem instead of normal tap handling.
     */
    private boolean previewTouched = false;
    /**
     * Set when a down hits iconRect on a text item; moves then change the text width instead of
     * dragging.
     */
    private boolean textTouched = false;
    /**
     * Set once a width change was applied; on up the selected text item is shrunk back to fit its
     * text.
     */
    private boolean textResized = false;
    private boolean textDragged = false;
    private boolean flipEnabled = false;
    private boolean deleteEnabled = false;
    private boolean scaleEnabled = false;
    private boolean rotateEnabled = false;
    /**
     * Hit rects for the icons, rewritten by each draw and emptied by drawItemDecor first, so a
     * down only hits icons that the last frame actually drew.
     */
    private RectF deleteRect = new RectF();
    private RectF rotateRect = new RectF();
    private RectF flipRect = new RectF();
    private RectF copyRect = new RectF();
    private RectF iconRect = new RectF();
    /**
     * Value from the previous move of the flip-icon gesture; 0 means no baseline yet, so the first
     * move only records it.
     */
    private float scaleRatio = 1.0f;
    private float currentAngle = 0.0f;
    private float startAngle = 0.0f;
    /**
     * Non-null only after a down on flipRect. It switches moves to rotate-and-scale around the
     * rotate point and blocks dispatchHelperTouch; it is cleared on up.
     */
    private PointF touchStartPoint = null;
    private boolean dragOnly = false;
    /**
     * Times of the last press on an item; compared against 200 ms windows for double taps,
     * long-press candidates and the start of dragging. lastTapTime is zeroed on every up.
     */
    private long lastTapTime = 0L;
    private long lastPressTime = 0L;
    /**
     * Last position used for drag deltas; each drag step moves the item by the change since this
     * point and then updates it, and the double-tap test checks it is still inside the item.
     */
    private PointF downPoint = new PointF(-1.0f, -1.0f);
    /**
     * Set when a down hits the already-selected item on the same image more than 200 ms after the
     * previous press; if no drag clears it, the up reports onItemClicked.
     */
    private boolean longPressCandidate = false;
    // bit 1: pointer released, bit 2: pointer moved
    private int pointerFlags = 0;
    /**
     * Enables dispatchHelperTouch, and turns off image scaling in onScale.
     */
    private boolean snapEnabled = false;
    private boolean hintDisabled = false;
    /**
     * True while a rotation has snapped; onDraw then draws the dashed cross guide at the rotate
     * point.
     */
    private boolean rotatingSnap = false;
    /**
     * MULTIPLY paint for the layer holding blend-mode stickers, so that layer darkens what is
     * below it.
     */
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * DST_ATOP paint for the layer holding the selected image and stickers; see onDraw.
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint borderPaint = new Paint();
    /**
     * When true, double taps on an item are not reported.
     */
    private boolean allowPreview = false;
    private boolean skipDrag = false;
    private Paint pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Posted 200 ms after a qualifying tap release and removed by a following down that counts as
     * a double tap. When it runs it forces the text border on for a text item and reports
     * onItemSelected.
     */
    private final Runnable longPressRunnable = () -> {
        if (itemListener != null) {
            if (swapItem instanceof TextItem) {
                forceDraw = true;
                invalidate();
            }
            itemListener.onItemSelected(this, selectedItem, swapItem);
        }
    };
    /**
     * Re-enables onDrag 500 ms after a pointer leaves a multi-finger gesture, and schedules a
     * redraw.
     */
    private final Runnable resetFlagRunnable = () -> {
        resetFlag = true;
        ViewCompat.postInvalidateOnAnimation(this);
    };
    private RotationHelper rotationHelper = new RotationHelper();

    /**
     * Each constructor defers all setup to initView.
     */
    public ItemView(Context context) {
        super(context);
        initView(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only text items get this icon. It is centred on the point in points[6], points[7]. Near the
     * right edge it moves left of points[2], points[3] by its width plus 15dp and above that point
     * by its height plus 5dp. If that puts it above the view top it drops to 5dp below points[5].
     * The drawn area is stored in rotateRect, which a down turns into an edit request.
     */
    protected void drawRotateIcon(Canvas canvas, GraphicsItem gi) {
        if (gi instanceof TextItem) {
            float x, y;
            x = gi.points[6] - rotateBitmap.getWidth() / 2.0f;
            y = gi.points[7] - rotateBitmap.getHeight() / 2.0f;
            if (ItemUtils.isNearRightEdge(gi)) {
                x = gi.points[2] - rotateBitmap.getWidth() - DensityUtils.dpToPx(getContext(), 15f);
                y = gi.points[3] - rotateBitmap.getHeight() - DensityUtils.dpToPx(getContext(), 5f);
                if (y < 0.0) {
                    y = gi.points[5] + DensityUtils.dpToPx(getContext(), 5f);
                }
            }
            canvas.drawBitmap(rotateBitmap, x, y, null);
            rotateRect.set(x, y, x + rotateBitmap.getWidth(), y + rotateBitmap.getHeight());
        }
    }

    /**
     * When true, onDrag lets matrixHelper.computeAdjust replace the snapped offset for the image.
     */
    public void setFlipEnabled(boolean flipEnabled) {
        this.flipEnabled = flipEnabled;
    }

    /**
     * Only read on a second pointer down: with a listener present it keeps onDrag working during
     * the multi-finger gesture.
     */
    public void setDeleteEnabled(boolean enabled) {
        deleteEnabled = enabled;
    }

    /**
     * When true, onScale shifts the scaled image by matrixHelper.computeScaleAdjust so it stays in
     * place.
     */
    public void setRotateEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }

    /**
     * When true, triggerRestore uses the listener's minimum scale instead of 0.1 as the snap-back
     * threshold.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleDisabled() {
        return disallowScale;
    }

    /**
     * When true, moveHelper gets neither the down nor the up of a gesture.
     */
    public void setSkipDrag(boolean enabled) {
        skipDrag = enabled;
    }

    /**
     * Chooses the layer type on every invalidation. A hardware layer is used only when
     * hardwareLayer is true and there is no puzzle layout, no busy gesture, no dirty flag, no
     * selected text and no hidden item. Any of these forces the software layer. When hardwareLayer
     * is false and nothing forces software, the current type is left unchanged.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        final TextItem ti = ItemUtils.getSelectedText();
        final int itemSize = ItemUtils.getHiddenItems().size();
        final boolean invalid = ti != null || itemSize > 0;
        if (!ItemUtils.hasPuzzleLayout() && !ItemUtils.isBusy() && !dirty && !invalid) {
            if (hardwareLayer && getLayerType() != View.LAYER_TYPE_HARDWARE) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            return;
        }
        if (getLayerType() != View.LAYER_TYPE_SOFTWARE) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void setDisallowScale(boolean disallowScale) {
        this.disallowScale = disallowScale;
    }

    /**
     * Starting a drag resets moveHelper so its pending gesture does not keep moving the item.
     */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        if (dragging) {
            moveHelper.reset();
        }
    }

    public void setBackgroundOnly(boolean backgroundOnly) {
        this.backgroundOnly = backgroundOnly;
    }

    public void setHorizontalOnly(boolean horizontalOnly) {
        this.horizontalOnly = horizontalOnly;
    }

    /**
     * Drawing order matters: the clip and the fixed-shape matrix are applied first and affect
     * everything after, including icons and the picker reticle.
     */
    @Override
    public void onDraw(Canvas canvas) {
        RectF rectF = ItemUtils.getCollageRect();
        if (rectF != null) {
            canvas.clipRect(rectF);
        }
        GraphicsItem gi = manager.getSelectedItem();
        final boolean cse = gi instanceof ShapeItem;
        // A fixed ShapeItem's adjust matrix is concatenated onto the canvas, so every item is
        // drawn through that transform while such a shape is selected.
        if (cse && ((ShapeItem) gi).isFixed()) {
            canvas.concat(((ShapeItem) gi).getAdjustMatrix());
        }
        if (gi instanceof TextItem) {
            gi.setShowBorder(forceDraw);
        }
        // Blend-mode stickers and doodles are skipped here; blend-mode stickers are drawn later
        // through the multiply layer.
        for (GraphicsItem g : ItemUtils.getItems()) {
            if (!g.isVisible() || g instanceof DoodleItem) {
                continue;
            }
            final boolean emoji = g instanceof StickerItem;
            if (emoji && ((StickerItem) g).isBlendMode()) {
                continue;
            }
            if (!emoji && (!(g instanceof ShapeItem) || !((ShapeItem) g).hasPaths())) {
                g.drawOnCanvas(canvas);
            } else {
                int c = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
                g.drawOnCanvas(canvas);
                canvas.restoreToCount(c);
            }
            // Grid containers also draw their cell borders after their content.
            if (g instanceof GridContainerItem) {
                g.drawBorder(canvas);
            }
        }
        if (ItemUtils.hasSpecialLayers()) {
            {
                // All blend-mode stickers share one layer drawn with the MULTIPLY paint, so the
                // group multiplies onto the items below when restored.
                int c = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), shadowPaint, Canvas.ALL_SAVE_FLAG);
                for (GraphicsItem g : ItemUtils.getItems()) {
                    if (!g.isVisible() || !(g instanceof StickerItem) || !((StickerItem) g).isBlendMode()) {
                        continue;
                    }
                    g.drawOnCanvas(canvas);
                }
                canvas.restoreToCount(c);
            }
            if (ItemUtils.hasImageLayer() && ItemUtils.hasStickers()) {
                // The outer layer uses DST_ATOP: on restore the canvas keeps its existing pixels
                // only where the selected image or stickers in this layer have coverage. The
                // nested full-alpha layer groups the stickers before they meet the image.
                int c = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
                GridImageItem imageItem = ItemUtils.getCollageSelectedImage();
                if (imageItem instanceof GridImageItem) {
                    if (f.b(imageItem.getFilteredBitmap())) {
                        canvas.drawBitmap(imageItem.getFilteredBitmap(), imageItem.getMatrix(), null);
                    }
                }
                int c2 = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 0xFF, Canvas.ALL_SAVE_FLAG);
                for (GraphicsItem g : ItemUtils.getItems()) {
                    if (g instanceof StickerItem && g.isVisible() && !((StickerItem) g).isBlendMode()) {
                        g.drawOnCanvas(canvas);
                    }
                }
                canvas.restoreToCount(c2);
                canvas.restoreToCount(c);
            }
        }

        // Selected stickers and shapes draw their own rotate icon; drawItemDecor then adds the
        // shared border and icons.
        if (gi instanceof StickerItem) {
            ((StickerItem) gi).drawRotateIcon(canvas);
        } else if (cse) {
            ((ShapeItem) gi).drawRotateIcon(canvas);
        }

        drawItemDecor(canvas, gi);

        // While a rotation is snapped, a dashed cross centred on the rotate point is drawn, 80% of
        // the item's smaller side long. For a 200 by 100 cell the radius is 80, so each dashed
        // line spans 80 pixels.
        if (rotatingSnap && gi != null) {
            if (gi instanceof GridContainerItem) {
                GridImageItem imageItem = ((GridContainerItem) gi).getSelectedItem();
                if (imageItem != null && imageItem.positionMode != 7) {
                    RectF rectF1 = imageItem.getBounds();
                    if (rectF1 != null && !rectF1.isEmpty()) {
                        float radius = Math.min(rectF1.width(), rectF1.height()) * 0.8f;
                        drawDottedLine(canvas, imageItem.getRotatePoint(), (int) (radius), borderPaint);
                    }
                }

            } else {
                float radius = Math.min(gi.getScaledWidth(), gi.getScaledHeight()) * 0.8f;
                drawDottedLine(canvas, gi.getRotatePoint(), (int) (radius), borderPaint);
            }
        }

        // The reticle is four white bars between 0.5 and 1.5 crossSize from the centre, leaving a
        // gap at the picked pixel, plus a ring. Example at density 2: crossSize 6 and crossStroke
        // 4 give bars from 3 to 9 pixels out; the white ring is 24 wide and the colour ring 20,
        // leaving 2 white pixels on each side.
        if (pickPoint != null) {
            int x = pickPoint.x;
            int y = pickPoint.y;
            int crossLength = crossSize;
            int crossStroke = this.crossStroke;
            int pickRadius = this.pickRadius;
            canvas.save();
            pickerPaint.setColor(Color.WHITE);
            pickerPaint.setStyle(Paint.Style.FILL);
            pickerPaint.setStrokeWidth(0);
            canvas.drawRect(x - crossLength * 1.5f, y - crossStroke * 0.5f, x
                    - crossLength * 0.5f, y + crossStroke * 0.5f, pickerPaint);
            canvas.drawRect(x - crossStroke * 0.5f, y - crossLength * 1.5f, x
                    + crossStroke * 0.5f, y - crossLength * 0.5f, pickerPaint);
            canvas.drawRect(x + crossLength * 0.5f, y - crossStroke * 0.5f, x
                    + crossLength * 1.5f, y + crossStroke * 0.5f, pickerPaint);
            canvas.drawRect(x - crossStroke * 0.5f, y + crossLength * 0.5f, x
                    + crossStroke * 0.5f, y + crossLength * 1.5f, pickerPaint);
            pickerPaint.setStyle(Paint.Style.STROKE);
            pickerPaint.setColor(Color.WHITE);
            pickerPaint.setStrokeWidth(crossStroke * 6);
            canvas.drawArc(new RectF(x - pickRadius, y - pickRadius, x
                    + pickRadius, y + pickRadius), 0, 360, false, pickerPaint);
            pickerPaint.setColor(pickedColor);
            pickerPaint.setStrokeWidth(crossStroke * 5);
            canvas.drawArc(new RectF(x - pickRadius, y - pickRadius, x
                    + pickRadius, y + pickRadius), 0, 360, false, pickerPaint);
            canvas.restore();
        }
        // Handles draw only with non-empty bounds; updateHandleBounds zeroes them whenever an axis
        // is free.
        if (topHandle != null && !topHandle.getBounds().isEmpty()) {
            topHandle.draw(canvas);
        }
        if (sideHandle != null && !sideHandle.getBounds().isEmpty()) {
            sideHandle.draw(canvas);
        }
    }

    /**
     * Each event goes through a fixed chain: the color picker, then ScaleHelper, then
     * ItemTouchHandler, then this method's own down/move/up handling, then the multi-touch
     * detector. An earlier stage that consumes the event returns before later ones see it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchDisabled) {
            return super.onTouchEvent(event);
        }
        final int pX = (int) event.getX(), pY = (int) event.getY();
        // While picking, every event samples the pixel under the finger and nothing reaches the
        // items; up or cancel ends picking.
        if (pickPoint != null) {
            pickColorAt(pX, pY);
            if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                stopColorPick();
                invalidate();
            }
            return true;
        }
        if (scaleHelper.handleTouchEvent(event, itemListener)) {
            // For a drawable sticker, the event ScaleHelper consumed is still fed to the
            // multi-touch detector.
            GraphicsItem graphics = manager.getSelectedItem();
            if (graphics instanceof StickerItem && ((StickerItem) graphics).canDraw()) {
                dispatchPickerTouch(event, true);
                dispatchHelperTouch(event, true);
            }
            // #### IMPORTANT ####
            // DO NOT INVALIDATE AFTER EVENTS HANDLED BY ScaleHelper
            // ##################
            return true;
        }
        // ItemTouchHandler gets the event next; for a fixed shape the consumed event is also
        // passed to the detector, as above.
        if (rotateHelper.handleTouchEvent(event, itemListener)) {
            GraphicsItem graphics = manager.getSelectedItem();
            if (graphics instanceof ShapeItem
                    && ((ShapeItem) graphics).isFixed()) {
                dispatchPickerTouch(event, true);
                dispatchHelperTouch(event, true);
            }
            return true;
        }
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = pX;
                downY = pY;
                moveStarted = false;
                // moveHelper only tracks gestures when scaling is allowed and neither drag-only
                // nor skip-drag mode is on.
                if (!disallowScale && !dragOnly && !skipDrag) {
                    moveHelper.onTouchDown(event);
                }
                // A new gesture always re-enables onDrag, cancelling any pause left by an earlier
                // pointer release.
                resetFlag = true;
                previewTouched = false;
                pointerFlags = 0;
                // Icon hits are tested against the rects from the last frame, in the order flip,
                // delete, copy, rotate, text action and hint; the first hit ends the down.
                if (ItemUtils.hasSelectedItem()) {
                    GraphicsItem gi = manager.getSelectedItem();
                    if (gi.isVisibleAt(itemActiveTime)) {
                        // The flip icon starts a rotate-and-scale gesture. It records the start
                        // point and the start angle around the rotate point, and zeroes scaleRatio
                        // so the first move only sets the baseline.
                        if (flipRect.contains(event.getX(), event.getY())) {
                            gi.refreshPoints();
                            dragOffset.set(event.getX() - gi.getRotatePoint().x, gi.getRotatePoint().y
                                    - event.getY());
                            dragOffsetCopy.set(dragOffset.x, dragOffset.y);
                            touchStartPoint = new PointF(event.getX(),
                                    event.getY());
                            scaleRatio = 0.0f;
                            startAngle = f.b(new PointF((int) event.getX(),
                                    (int) event.getY()), gi.getRotatePoint());
                            return true;
                        }
                        // Delete and copy are reported at once; returning false leaves the rest of
                        // the gesture to the system.
                        if (deleteRect.contains(event.getX(), event.getY())) {
                            moveHelper.reset();
                            itemListener.onDeleteItem(this, gi);
                            return false;
                        }
                        if (copyRect.contains(event.getX(), event.getY())) {
                            itemListener.onCopyItem(this, gi);
                            return false;
                        }
                        if (rotateRect.contains(event.getX(), event.getY())) {
                            previewTouched = true;
                            return true;
                        }
                        if (iconRect.contains(event.getX(), event.getY())) {
                            textTouched = true;
                            lastTouchPoint.set(event.getX(), event.getY());
                            return true;
                        }
                        if (!hintDisabled && hintHelper.handleDown(event)) {
                            moveHelper.reset();
                            return true;
                        }
                    }
                }
                // The selection is captured before hit-testing so the listener can compare the old
                // selection with the touched item.
                selectedItem = manager.getSelectedItem();
                GridImageItem current = ItemUtils.getCollageSelectedImage();
                if (!dragOnly) {
                    float x = event.getX(), y = event.getY();
                    // The current selection is dropped before hit-testing, except a ShapeItem in
                    // background-only mode, which stays selected when the down misses.
                    if (ItemUtils.hasSelectedItem()
                            && (!(ItemUtils.getSelectedItem() instanceof ShapeItem) || !backgroundOnly)) {
                        manager.getSelectedItem().selected = false;
                        manager.selectedIndex = -1;
                    }

                    boolean hit = false;
                    GraphicsItem graphicsItem;
                    for (int i = manager.items.size() - 1; i >= 0; i--) {
                        graphicsItem = manager.items.get(i);
                        // items that are neither timed nor image items are hit-tested without further checks
                        boolean candidate = !(graphicsItem instanceof TimedItem) && !(graphicsItem instanceof ImageItem)
                                || graphicsItem.isVisible() && graphicsItem.isEditable()
                                && (!horizontalOnly || !(graphicsItem instanceof TimedItem))
                                && (!backgroundOnly || graphicsItem instanceof ShapeItem)
                                && (!(graphicsItem instanceof StickerItem) || !((StickerItem) graphicsItem).isLocked());
                        // The walk goes from the last item to the first and stops at the first
                        // candidate containing the point, so later items win over earlier ones.
                        if (candidate && graphicsItem.containsPoint(x, y)) {
                            manager.selectedIndex = i;
                            graphicsItem.selected = true;
                            hit = true;
                            break;
                        }
                    }

                    if (hit) {
                        // Sticker handles stay hidden from this down until the gesture's up.
                        touchMode = 1;
                        swapItem = manager.getSelectedItem();
                        if (swapItem instanceof StickerItem) {
                            ((StickerItem) swapItem).setHandlesHidden(true);
                        }
                        GridImageItem currentImage = ItemUtils.getCollageSelectedImage();
                        // A second press within 200 ms of the previous one, while the item still
                        // contains the earlier down point, is a double tap. It cancels the pending
                        // delayed selection. Example: presses at 1000 ms and 1150 ms differ by
                        // 150, so the double tap is reported unless preview is allowed or a
                        // gesture is busy.
                        if ((System.currentTimeMillis() - lastPressTime < 200)
                                && swapItem.containsPoint(downPoint.x, downPoint.y)) {
                            removeCallbacks(longPressRunnable);
                            if (!allowPreview && !ItemUtils.isBusy()) {
                                itemListener.onItemDoubleTapped(this, selectedItem, swapItem);
                            }
                        } else if (selectedItem == swapItem && (current == currentImage)
                                && (System.currentTimeMillis() - lastPressTime) >= 200) {
                            longPressCandidate = true;
                        }
                        lastTapTime = System.currentTimeMillis();
                        lastPressTime = System.currentTimeMillis();
                        downPoint.set(event.getX(), event.getY());
                    } else {
                        swapItem = null;
                        moveHelper.reset();
                        itemListener.onBlankAreaTouched(this, selectedItem);
                        touchMode = 0;
                    }
                } else {
                    // In drag-only mode there is no hit-testing: only the current selection can be
                    // grabbed, and only grid containers become swapItem.
                    if (selectedItem != null
                            && selectedItem
                            .containsPoint(event.getX(), event.getY())) {
                        downPoint.set(event.getX(), event.getY());
                        if (selectedItem instanceof GridContainerItem) {
                            swapItem = selectedItem;
                        }
                        touchMode = 1;
                    } else {
                        touchMode = 0;
                    }
                }
                if (itemListener != null) {
                    itemListener.onItemTouchDown(this, selectedItem, swapItem);
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger cancels any pending re-enable. onDrag then keeps working only if
                // a listener exists and delete is enabled.
                removeCallbacks(resetFlagRunnable);
                resetFlag = itemListener != null && deleteEnabled;
                moveHelper.onPointerDown(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of several fingers pauses onDrag; resetFlagRunnable resumes it 500
                // ms later.
                resetFlag = false;
                postDelayed(resetFlagRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // An external drag owns the gesture, so moves do nothing here until the up.
                if (dragging) {
                    return true;
                }
                // Marking the scene busy switches invalidate to the software layer and makes
                // onScale ignore most items until up or cancel clears it.
                ItemUtils.setBusy(true);

                if (!hintDisabled && hintHelper.handleMove(event)) {
                    moveHelper.reset();
                    invalidate();
                    return true;
                }

                // moveStarted is only set at the end of this case, so the move that first passes
                // the 20 pixel slop does not act yet; the following moves do.
                if (moveStarted) {
                    // Moves that start on the rotate icon, or that report exactly the last drag
                    // position, are ignored.
                    if (previewTouched || (downPoint.x == event.getX()
                            && downPoint.y == event.getY())) {
                        return true;
                    }
                    pointerFlags |= 2;
                    if (ItemUtils.hasSelectedItem()) {
                        // Width resize: the two values compare the finger against the item's side
                        // points. When topBottom exceeds leftRight and topBottom divided by the
                        // text scale reaches the padded minimum width, the width grows by twice
                        // the change in topBottom since the previous move.
                        if (textTouched) {
                            GraphicsItem gi = manager.getSelectedItem();
                            if (gi instanceof TextItem) {
                                TextItem textItem = (TextItem) gi;
                                if (!lastTouchPoint.equals(0, 0)) {
                                    float leftRight = (float) f.a(gi.points[2], gi.points[3],
                                            gi.points[4], gi.points[5], event.getX(), event.getY());
                                    float topBottom = (float) f.a(gi.points[0], gi.points[1],
                                            gi.points[6], gi.points[7], event.getX(), event.getY());
                                    if ((topBottom > leftRight)
                                            && ((double) topBottom / textItem.scale >= textItem.getPaddedMinWidth())) {
                                        float inc = topBottom - (float) f.a(gi.points[0], gi.points[1],
                                                gi.points[6], gi.points[7], lastTouchPoint.x, lastTouchPoint.y);
                                        Logger.debug("ItemView", "adjustTextWidth offset = " + inc);
                                        if (inc != 0) {
                                            textResized = true;
                                            textItem.resizeWidth(inc * 2.0f);
                                            if (itemListener != null) {
                                                itemListener.onTextWidthChanged(textItem);
                                            }
                                        }
                                    }
                                }
                                lastTouchPoint.set(event.getX(), event.getY());
                            }
                            invalidate();
                        } else if (System.currentTimeMillis() - lastTapTime > 200) {
                            longPressCandidate = false;
                            GraphicsItem gi = manager.getSelectedItem();
                            dragOffset.set(event.getX() - gi.getRotatePoint().x, gi.getRotatePoint().y
                                    - event.getY());
                            // A second pointer sets multiTouch for the rest of the gesture, which
                            // turns off both the flip-icon rotation and one-finger dragging until
                            // up.
                            if (event.getPointerCount() == 2) {
                                multiTouch = true;
                            }

                            if (!(gi instanceof GridContainerItem) && !(gi instanceof TranslucentImageItem)
                                    && gi instanceof TimedItem) {
                                PointF p = gi.getRotatePoint();
                                // Flip-icon gesture: each move rotates by the change in angle
                                // around the rotate point since the previous move, then scales by
                                // the ratio of the new value to the previous one.
                                if (touchStartPoint != null && !multiTouch) {
                                    currentAngle = f.b(new PointF((int) event.getX(),
                                            (int) event.getY()), p);
                                    float rotateAngle = startAngle - currentAngle;
                                    // take the short way round when the angle wraps past +/-180 degrees
                                    if (Math.abs(rotateAngle) > 300) {
                                        // Example: startAngle 170 and currentAngle -170 give 340,
                                        // which becomes -(360 - 340) = -20, a 20 degree turn
                                        // instead of 340.
                                        rotateAngle =
                                                -rotateAngle / Math.abs(rotateAngle) * (360.0f - Math
                                                        .abs(rotateAngle));
                                    }

                                    GraphicsItem gf = manager.getSelectedItem();
                                    if (gf != null) {
                                        // Stickers rotate freely. Other items pass the negated
                                        // angle through rotationHelper, which may snap it and sets
                                        // rotatingSnap for the guide.
                                        if (gf instanceof StickerItem) {
                                            rotatingSnap = false;
                                        } else {
                                            rotateAngle = rotationHelper
                                                    .snapRotation(gf, -rotateAngle);
                                            rotatingSnap = rotationHelper.isSnapped();
                                        }

                                        gf.rotateBy(rotateAngle);
                                        gf.rotateAround(rotateAngle, gf.getRotateX(),
                                                gf.getRotateY());
                                    }
                                    gi.getScaleHandleDistance();
                                    startAngle = currentAngle;
                                    float currentScaleRatio = f.a(event.getX(), event.getY(),
                                            p.x, p.y);
                                    // Example: a previous value of 100 and a new one of 120 give s
                                    // = 1.2, so the item grows 20% around the rotate point.
                                    // Shrinking is only applied while both scaled sides are at
                                    // least 10 pixels.
                                    if (scaleRatio != 0) {
                                        float s = currentScaleRatio / scaleRatio;
                                        if (s > 1.0f) {
                                            // Magnify
                                            gi.scaleAround(s, s, p.x, p.y);
                                        } else if (gi.getScaledHeight() >= 10
                                                && gi.getScaledWidth() >= 10) {
                                            // lock min size
                                            gi.scaleAround(currentScaleRatio / scaleRatio,
                                                    currentScaleRatio / scaleRatio, p.x, p.y);
                                        }
                                    }
                                    scaleRatio = currentScaleRatio;
                                    invalidate();
                                } else if (touchMode == 1) {
                                    // When dragging item
                                    if (!multiTouch) {
                                        if (downPoint != null) {
                                            textDragged = true;
                                            float movedX = event.getX()
                                                    - downPoint.x;
                                            float movedY = event.getY()
                                                    - downPoint.y;
                                            // Vertical text moves only vertically, by shifting its
                                            // background matrix, and movedY is clamped to keep the
                                            // item inside the view. Example: points[1] = 10 and
                                            // movedY = -25 give movedY = -10.
                                            if (gi instanceof TextItem
                                                    && ((TextItem) gi).isVerticalLayout()) {
                                                if (gi.points[1] + movedY < 0.0f) {
                                                    movedY = -gi.points[1];
                                                }
                                                if (gi.points[5] + movedY > this.getHeight()) {
                                                    movedY = this.getHeight() - gi.points[5];
                                                }
                                                gi.setShowBorder(false);
                                                ((TextItem) gi).shiftBackgroundMatrix(movedY);
                                            } else {
                                                TimedItem ti = (TimedItem) gi;
                                                if (!(ti instanceof StickerItem)
                                                        && !(ti instanceof ShapeItem)) {
                                                    // The item snaps to the edges and centre lines of
                                                    // its layout. The handles are then shown on the
                                                    // axes the mapper did not leave free.
                                                    ti.bounds.set(0.0f, 0.0f, ti.layoutWidth, ti.layoutHeight);
                                                    // The item's bounds are reset to its layout size
                                                    // before each snap, so the mapper measures the
                                                    // offset against the full layout.
                                                    PointF t = rectMapper.snap(
                                                            movedX, movedY, ti.bounds,
                                                            ti.getBounds());
                                                    ti.translate(t.x, t.y);
                                                    updateHandleBounds(rectMapper.isFreeX(),
                                                            rectMapper.isFreeY());
                                                } else {
                                                    ti.translate(movedX, movedY);
                                                    updateHandleBounds(true, true);
                                                }
                                            }
                                            // Updating downPoint after each step makes the next
                                            // move's delta incremental rather than measured from
                                            // the original down.
                                            downPoint.set(event.getX(),
                                                    event.getY());
                                        }
                                        invalidate();
                                    }
                                } else {
                                    invalidate();
                                }
                            }
                        }
                        handled = true;
                    }
                }

                // Example: a down at (100,100) and a move to (115,121) exceed the slop on y (21 >
                // 20), so moveStarted is set and moveHelper is reset.
                if (Math.abs(downX - pX) > 20 || Math.abs(downY - pY) > 20) {
                    moveStarted = true;
                    moveHelper.reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The gesture is over, so the scene is no longer busy.
                ItemUtils.setBusy(false);
                // An externally started drag ends here without any tap, click or restore handling.
                if (dragging) {
                    dragging = false;
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                }
                // Sticker handles hidden on down are shown again.
                if (manager.getSelectedItem() instanceof StickerItem) {
                    ((StickerItem) manager.getSelectedItem()).setHandlesHidden(false);
                }

                if (!hintDisabled && hintHelper.handleUp(event)) {
                    moveHelper.reset();
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                }

                // When moveHelper finishes the gesture itself, tap handling is skipped and the
                // pointer flags are cleared.
                if (!skipDrag && moveHelper.onTouchUp(event)) {
                    pointerFlags = 0;
                    ViewCompat.postInvalidateOnAnimation(this);
                    return true;
                }

                {
                    touchStartPoint = null;
                    lastTapTime = 0;
                    // After this, pointerFlags is exactly 1 only for a release with no counted
                    // move, which is what bring-to-front and the delayed selection require.
                    pointerFlags |= 1;
                    // A click candidate is reported at once. Otherwise, for a plain tap in a
                    // multi-cell collage, the delayed selection is scheduled, and a double tap
                    // within 200 ms removes it.
                    if (longPressCandidate) {
                        GraphicsItem gi = manager.getSelectedItem();
                        itemListener.onItemClicked(v, gi);
                    } else if (canTriggerLongPress()) {
                        removeCallbacks(longPressRunnable);
                        postDelayed(longPressRunnable, 200);
                    }
                    longPressCandidate = false;
                    moveHelper.finishTouch();

                    // A gesture that began on the rotate icon ends by asking the listener to edit
                    // the item and skips the cleanup below.
                    if (previewTouched) {
                        GraphicsItem gi = manager.getSelectedItem();
                        itemListener.onEditItem(this, gi);
                        ViewCompat.postInvalidateOnAnimation(this);
                        return true;
                    }

                    if (textResized) {
                        GraphicsItem graphicsItem = manager.getSelectedItem();
                        if (graphicsItem instanceof TextItem) {
                            ((TextItem) graphicsItem).shrinkWidthToText();
                        }
                    }

                    lastTouchPoint.set(0, 0);
                    textTouched = false;
                    rotatingSnap = false;
                    // Snap state is cleared, and passing true for both axes hides both guide
                    // handles.
                    rectMapper.reset();
                    updateHandleBounds(true, true);
                    // A tap without movement brings the selected item to the front.
                    if (pointerFlags == 1) {
                        GraphicsItem gi = manager.getSelectedItem();
                        manager.bringToFront(gi);
                    }
                    // A dragged text item is recorded as recent unless the border is being forced.
                    if (!forceDraw && textDragged) {
                        if (manager.getSelectedItem() instanceof TextItem) {
                            // Already on the canvas: only recorded as recent.
                            manager.recentItems.add(manager.getSelectedItem());
                        }
                    }
                    textDragged = false;
                    pointerFlags = 0;
                    multiTouch = false;
                    // Restore handling decides the handled result, so the snap-back check runs on
                    // every ordinary up.
                    handled = triggerRestore(v, false);
                    invalidate();
                }
                break;
        }
        // Events that reach this point are offered to the multi-touch detector twice, through the
        // picker and helper gates, and any existing selection makes the event count as handled.
        handled = dispatchHelperTouch(event, dispatchPickerTouch(event, handled));
        if (manager.getSelectedItem() != null) {
            handled = true;
        }
        return handled;
    }

    /**
     * Delegates to the listener; null when no listener is set.
     */
    @Override
    public View getContentView() {
        if (itemListener != null) {
            return itemListener.getContentView();
        }
        return null;
    }

    /**
     * Only for overlay-editable items. The icon is centred on points[0], points[1]. Near the right
     * edge it moves 15dp right of that point and its height plus 5dp above it. If that leaves the
     * view top it drops to 5dp below points[5]. The drawn area becomes deleteRect.
     */
    protected void drawDeleteIcon(Canvas canvas, GraphicsItem gi) {
        if (ItemUtils.isOverlayEditable(gi)) {
            float x, y;
            x = gi.points[0] - deleteBitmap.getWidth() / 2.0f;
            y = gi.points[1] - deleteBitmap.getHeight() / 2.0f;
            if (ItemUtils.isNearRightEdge(gi)) {
                x = gi.points[0] + DensityUtils.dpToPx(getContext(), 15f);
                y = gi.points[1] - deleteBitmap.getHeight() - DensityUtils.dpToPx(getContext(), 5f);
                if (y < 0.0) {
                    y = gi.points[5] + DensityUtils.dpToPx(getContext(), 5f);
                }
            }

            canvas.drawBitmap(deleteBitmap, x, y, null);
            deleteRect.set(x, y, x + deleteBitmap.getWidth(), y + deleteBitmap.getHeight());
        }
    }

    /**
     * Only EmojiItem2 and stickers get the copy icon, centred on points[6], points[7]; its area
     * becomes copyRect.
     */
    protected void drawCopyIcon(Canvas canvas, GraphicsItem gi) {
        boolean canShow = gi instanceof EmojiItem2 || gi instanceof StickerItem;
        if (canShow) {
            float x, y;
            x = gi.points[6] - copyBitmap.getWidth() / 2.0f;
            y = gi.points[7] - copyBitmap.getHeight() / 2.0f;
            canvas.drawBitmap(copyBitmap, x, y, null);
            copyRect.set(x, y, x + copyBitmap.getWidth(), y + copyBitmap.getHeight());
        }
    }

    /**
     * Selectable items get this icon centred on points[4], points[5]; a down inside flipRect
     * starts the rotate-and-scale drag.
     */
    protected void drawFlipIcon(Canvas canvas, GraphicsItem gi) {
        if (ItemUtils.isSelectableItem(gi)) {
            float x, y;
            x = gi.points[4] - flipBitmap.getWidth() / 2.0f;
            y = gi.points[5] - flipBitmap.getHeight() / 2.0f;
            canvas.drawBitmap(flipBitmap, x, y, null);
            flipRect.set(x, y, x + flipBitmap.getWidth(),
                    y + flipBitmap.getHeight());
        }
    }

    /**
     * The 17.5dp square icon is centred between points[2], points[3] and points[4], points[5],
     * skipped for layout mode 1. Example at density 2: points (100,50) and (100,150) give centre
     * (100,100) and drawable bounds 82 to 117, while iconRect keeps 82.5 to 117.5.
     */
    protected void drawActionIcon(Canvas canvas, GraphicsItem gi) {
        if (gi instanceof TextItem) {
            if (((TextItem) gi).getLayoutMode() != 1) {
                int iconSize = DensityUtils.dpToPx(getContext(), 17.5f);

                float centerX = (gi.points[2] + gi.points[4]) / 2;
                float centerY = (gi.points[3] + gi.points[5]) / 2;
                float x = centerX - iconSize / 2f;
                float y = centerY - iconSize / 2f;
                actionIcon.setBounds((int) x, (int) y, (int) x + iconSize, (int) y + iconSize);
                actionIcon.draw(canvas);
                iconRect.set(x, y, x + iconSize, y + iconSize);
            }
        }
    }

    /**
     * Runs on TaskExecutor and replaces the snapshot with a new bitmap the view's current size.
     * With a zero width or height no new bitmap is made and the old reference is kept.
     */
    public void refreshSnapshot() {
        TaskExecutor.execute(() -> {
            f.d(snapshot);
            try {
                if (getWidth() > 0 && getHeight() > 0) {
                    snapshot = Bitmap.createBitmap(getWidth(), getHeight(),
                            Bitmap.Config.ARGB_8888);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void setAllowPreview(boolean allowPreview) {
        this.allowPreview = allowPreview;
    }

    public boolean isDragOnly() {
        return dragOnly;
    }

    // Whether a released single tap should be reported after a short delay
    protected boolean canTriggerLongPress() {
        // True only for a release with no counted move, in a collage whose container holds more
        // than one cell.
        if (pointerFlags == 1) {
            GridContainerItem container = (GridContainerItem) manager.collageItem;
            if (container != null && !container.isSingleItem()) {
                return true;
            }
        }
        return false;
    }

    public void setItemListener(ItemViewListener listener) {
        this.itemListener = listener;
    }

    public void setDragOnly(boolean dragOnly) {
        this.dragOnly = dragOnly;
    }

    public void setSizeHelper(SizeHelper helper) {
        sizeHelper = helper;
    }

    public void setHintDisabled(boolean hintDisabled) {
        this.hintDisabled = hintDisabled;
    }

    /**
     * In the layout editor nothing is set up, so helpers and bitmaps stay null.
     */
    private void initView(Context context) {
        if (isInEditMode()) {
            return;
        }

        // The layer type starts as hardware or software depending on f.i(context); invalidate
        // later moves between the two.
        hardwareLayer = f.i(context);
        if (hardwareLayer) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        } else {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // The view listens to its own touches, so all input arrives through onTouch.
        this.setOnTouchListener(this);
        manager = ItemHolder.getInstance();
        multiTouchDetector = f.a(context,
                this, new ScaleListener(null));
        // initial touch event
        MotionEvent event_ = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                0, 0, 0);
        // This runs once before any real input reaches the detector.
        multiTouchDetector.onTouchEvent(event_);
        hintHelper = HintHelper.create(context.getApplicationContext());
        moveHelper = MoveHelper.create(context.getApplicationContext(), this, this);
        matrixHelper = MatrixHelper.create(this);
        scaleHelper = ScaleHelper.create(context.getApplicationContext(), this);
        rotateHelper = ItemTouchHandler.create(context.getApplicationContext(), this);
        deleteBitmap = f.a(getResources(), R.drawable.a12);
        flipBitmap = f.a(getResources(), R.drawable.a15);
        rotateBitmap = f.a(getResources(), R.drawable.a13);
        copyBitmap = f.a(getResources(), R.drawable.a14);
        actionIcon = ContextCompat.getDrawable(getContext(), R.drawable.rh);
        // 5dp and 10dp are the distances handed to the snap mapper used by both item drags and
        // image drags.
        rectMapper = new RectMapper(DensityUtils.dpToPx(context, 5f),
                DensityUtils.dpToPx(context, 10f));
        // Example: density 3 gives 6-pixel dashes, while density 0.75 gives 1.5, which is raised
        // to 2.
        dotSpacing = context.getResources().getDisplayMetrics().density * 2.0f;
        if (dotSpacing < 2.0f) {
            dotSpacing = 2.0f;
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dotSpacing);
        borderPaint.setColor(getResources().getColor(R.color.cp));
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        // Nine-patch guides for the vertical and horizontal centre lines; updateHandleBounds sizes
        // them to the selected cell.
        topHandle = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.zl);
        sideHandle = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.zk);
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public GraphicsItem getSelectedItem() {
        return selectedItem;
    }

    public RotationHelper getRotationHelper() {
        return rotationHelper;
    }

    /**
     * Tells moveHelper about the change, hides the hint, and reports the item to the listener as
     * swapped with a null parent.
     */
    public void notifyItemChanged(GraphicsItem item) {
        if (moveHelper != null) {
            moveHelper.onItemChanged(item);
        }
        if (hintHelper != null) {
            hintHelper.setHintVisible(false);
        }
        if (itemListener != null) {
            itemListener.onItemSwapped(item, null);
        }
    }

    /**
     * Icons need all four bitmaps loaded and an overlay-editable item.
     */
    protected boolean canDrawHandles(GraphicsItem gi) {
        return deleteBitmap != null && flipBitmap != null && rotateBitmap != null && copyBitmap != null
                && ItemUtils.isOverlayEditable(gi);
    }

    public GraphicsItem getSwapItem() {
        return swapItem;
    }

    /**
     * Feeds the event to the multi-touch detector whenever an item is selected and scaling is
     * allowed, and reports it handled in that case.
     */
    protected boolean dispatchPickerTouch(MotionEvent event, boolean handled) {
        if (canUseColorPicker(manager.getSelectedItem())) {
            multiTouchDetector.onTouchEvent(event);
            handled = true;
        }
        return handled;
    }

    public void setForceDraw(boolean forceDraw) {
        this.forceDraw = forceDraw;
    }

    /**
     * Ends picking without touching the snapshot, unlike stopColorPick.
     */
    public void clearPicker() {
        colorPickListener = null;
        pickPoint = null;
    }

    protected boolean canUseColorPicker(GraphicsItem gi) {
        return gi != null && !isScaleDisabled() && multiTouchDetector != null;
    }

    public boolean isForceDraw() {
        return forceDraw;
    }

    public void setScaleLocked(boolean lock) {
        scaleLocked = lock;
    }

    /**
     * A completed swap hides the hint and stores false under enabledHintDragSwap through
     * SharedPreferences.apply, which writes in the background.
     */
    @Override
    public void onItemSwapped(GraphicsItem selected, GraphicsItem parent) {
        if (hintHelper != null) {
            hintHelper.setHintVisible(false);
        }
        AppPreferences.getPreferences(getContext()).edit().putBoolean("enabledHintDragSwap", false).apply();
        if (this.itemListener != null) {
            this.itemListener.onItemSwapped(selected, parent);
        }
    }

    /**
     * width is the full length of each line, centred on the point. Every other dotSpacing segment
     * is drawn. Example: width 80 and spacing 4 give count 20, so 10 dashes run from centre minus
     * 40 to centre plus 40 on each axis.
     */
    private void drawDottedLine(Canvas canvas, PointF center, int width, Paint paint) {
        int count = (int) (width / dotSpacing);
        float left = center.x - width / 2f;
        for (int i = 0; i < count; ++i) {
            if (i % 2 == 0) {
                canvas.drawLine(left + i * dotSpacing, center.y, left + (i + 1) * dotSpacing,
                        center.y, paint);
            }
        }
        float top = center.y - width / 2f;
        for (int i = 0; i < count; ++i) {
            if (i % 2 == 0) {
                canvas.drawLine(center.x, top + i * dotSpacing, center.x,
                        top + (i + 1) * dotSpacing, paint);
            }
        }
    }

    /**
     * All icon rects are emptied first, so icons not drawn in this frame cannot catch a down.
     * Unforced text gets no decoration at all, and drawable stickers and fixed shapes get only the
     * border.
     */
    protected void drawItemDecor(Canvas canvas, GraphicsItem gi) {
        deleteRect.setEmpty();
        rotateRect.setEmpty();
        flipRect.setEmpty();
        copyRect.setEmpty();
        rotateRect.setEmpty();
        iconRect.setEmpty();
        if (!hintDisabled) {
            hintHelper.draw(canvas, gi);
        }

        if (canDrawHandles(gi)) {
            if (gi instanceof TextItem && !isForceDraw()) {
                return;
            }
            gi.drawBorder(canvas);
            if (gi instanceof StickerItem && ((StickerItem) gi).canDraw()) {
                return;
            }
            if (gi instanceof ShapeItem && ((ShapeItem) gi).isFixed()) {
                return;
            }
            drawDeleteIcon(canvas, gi);
            drawRotateIcon(canvas, gi);
            drawFlipIcon(canvas, gi);
            drawCopyIcon(canvas, gi);
            drawActionIcon(canvas, gi);
        }
    }

    /**
     * An argument of true means that axis is free, which hides its handle. When an axis was
     * snapped in a grid container, a handle is drawn along the cell's centre line at its intrinsic
     * thickness: vertical for x, horizontal for y.
     */
    public void updateHandleBounds(boolean top, boolean side) {
        if (topHandle == null || sideHandle == null) {
            return;
        }
        topHandle.setBounds(0, 0, 0, 0);
        sideHandle.setBounds(0, 0, 0, 0);
        GraphicsItem gi = manager.getSelectedItem();
        if (gi instanceof GridContainerItem) {
            GridImageItem imageItem = ((GridContainerItem) gi).getSelectedItem();
            RectF r = imageItem.getLayout().getPathBounds();
            if (!top) {
                topHandle.setBounds(Math.round(r.centerX() - topHandle.getIntrinsicWidth() / 2f),
                        Math.round(r.top), Math.round(topHandle.getIntrinsicWidth() / 2f + r.centerX()),
                        Math.round(r.bottom));
            }
            if (!side) {
                sideHandle.setBounds(Math.round(r.left), Math.round(r.centerY() - sideHandle.getIntrinsicHeight() / 2f),
                        Math.round(r.right), Math.round(sideHandle.getIntrinsicHeight() / 2f + r.centerY()));
            }
        }
    }

    /**
     * The detector only sees these events when snapping is enabled, no item is being dragged and
     * no flip-icon gesture is active.
     */
    protected boolean dispatchHelperTouch(MotionEvent event, boolean handled) {
        if (snapEnabled && touchMode != 1 && touchStartPoint == null) {
            MultiTouchDetector detector = multiTouchDetector;
            if (detector != null && detector.onTouchEvent(event)) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * The threshold is the listener's minimum scale when scaling is enabled, and 0.1 otherwise.
     * Example: an image at scale 0.05 with scaling disabled is below 0.1, so a SnapBackRunnable is
     * posted and the result becomes true. Without a listener nothing is posted and b is returned
     * unchanged.
     */
    protected boolean triggerRestore(View v, boolean b) {
        GridImageItem imageItem = ItemUtils.getCollageSelectedImage();
        float minW = itemListener != null && scaleEnabled
                && imageItem != null ? itemListener.getMinScale() : 0.1f;
        if (imageItem instanceof GridImageItem && imageItem.getScale() < minW) {
            // trigger restore
            imageItem.getBounds();
            ItemViewListener listener = itemListener;
            if (listener != null) {
                v.post(new SnapBackRunnable(this,
                        imageItem, listener.getMinScale(), scaleEnabled));
                b = true;
            }
        }
        return b;
    }

    @Override
    public void onDrag(MotionEvent event, float dx, float dy) {
        GraphicsItem gi = manager.getSelectedItem();
        // Translucent images are moved by moveHelper itself.
        if (gi instanceof TranslucentImageItem) {
            moveHelper.onDrag(event, dx, dy);
            return;
        }
        if (gi == null) {
            return;
        }
        float movedX = dx, movedY = dy;
        // Moves apply only while scaling is allowed and resetFlag has not been paused by a pointer
        // release.
        if (!disallowScale && resetFlag) {
            // A fixed shape needs two fingers. matrixHelper may replace the offset with a
            // two-value correction, the move goes through rotateHelper, and the background view is
            // redrawn as well.
            if (gi instanceof ShapeItem && ((ShapeItem) gi).isFixed()) {
                if (event.getPointerCount() == 1) {
                    return;
                }
                ShapeItem bse = (ShapeItem) gi;
                float[] offset = matrixHelper.computeMatrixPoints(multiTouchDetector, bse, dx, dy);
                if (offset.length == 2) {
                    movedX = offset[0];
                    movedY = offset[1];
                }
                rotateHelper.translateItem(movedX, movedY);
                if (itemListener != null) {
                    BackgroundView bv = itemListener.getBackgroundView();
                    if (bv != null) {
                        ViewCompat.postInvalidateOnAnimation(bv);
                    }
                }
                invalidate();
                return;
            }

            GridImageItem imageItem = ItemUtils.getCollageSelectedImage();
            // A drawable sticker also needs two fingers, and then the drag moves the collage's
            // first grid cell instead of the selected image.
            if (gi instanceof StickerItem && ((StickerItem) gi).canDraw()) {
                if (event.getPointerCount() == 1) {
                    return;
                }
                imageItem = ((GridContainerItem) manager.collageItem).getGridItem(0);
            }
            if (imageItem == null) {
                return;
            }
            if (!imageItem.isLocked() && sizeHelper != null) {
                // With snapping on, the offset is snapped to the cell's path bounds and the guide
                // handles show on snapped axes. With snapping off, the raw offset is used and both
                // handles are hidden.
                boolean translate = sizeHelper.isSnapEnabled();
                PointF t = rectMapper.snap(dx, dy, imageItem.getLayout().getPathBounds(), imageItem.getBounds());
                movedX = translate ? t.x : dx;
                movedY = translate ? t.y : dy;
                // In flip mode or during a busy gesture, computeAdjust's two-value result
                // overrides the offset.
                if (flipEnabled || ItemUtils.isBusy()) {
                    float[] offset = matrixHelper.computeAdjust(getContext(), multiTouchDetector, imageItem, dx, dy);
                    if (offset.length == 2) {
                        movedX = offset[0];
                        movedY = offset[1];
                    }
                }
                imageItem.translate(movedX, movedY);
                // scaleHelper is moved by the same offset so it stays aligned with the image.
                scaleHelper.translate(movedX, movedY);
                updateHandleBounds(!translate || rectMapper.isFreeX(), !translate || rectMapper.isFreeY());
            }
            ItemUtils.setBusy(true);
            invalidate();
        }
    }

    @Override
    public void onScale(MotionEvent event, float factor, float focusX, float focusY) {
        // Scaling runs only with a selection and no busy gesture, unless the selected custom
        // sticker is fixed.
        if (ItemUtils.hasSelectedItem()
                && (!ItemUtils.isBusy()
                || ItemUtils.getSelectedCustomStickerItem() != null && ItemUtils.getSelectedCustomStickerItem().isFixed())) {
            GraphicsItem gi = ItemUtils.getSelectedItem();
            // With an image layer, if any finger lies outside the sticker but inside the collage
            // container, the selection moves to the container. The rest of this call still works
            // on the sticker held in gi.
            if (ItemUtils.hasImageLayer() && gi instanceof StickerItem && !((StickerItem) gi).canDraw()) {
                for (int i = 0; i < event.getPointerCount(); i++) {
                    float x, y;
                    x = event.getX(i);
                    y = event.getY(i);
                    GridContainerItem container = ItemUtils.getCollageItem();
                    if (!gi.containsPoint(x, y)
                            && (container instanceof GridContainerItem)
                            && container.containsPoint(x, y)) {
                        ((StickerItem) gi).setHandlesHidden(false);
                        ItemUtils.setSelectedItem(container);
                    }
                }
            }
            // Every non-container item except a drawable sticker returns from this branch. Growth
            // is allowed only while its scale is below max(minScale, 5), and shrinking always.
            // Example with minScale 5: at scale 4.8 a factor of 1.1 is applied, giving 5.28, and
            // further growth is then refused.
            if (!(gi instanceof GridContainerItem)) {
                final boolean emoji = gi instanceof StickerItem;
                if (!emoji || !((StickerItem) gi).canDraw()) {
                    if (((gi instanceof TextItem && !((TextItem) gi).isVerticalLayout())
                            || gi instanceof EmojiItem2
                            || emoji
                            || gi instanceof ShapeItem)
                            && (gi.getScale() < Math.max(minScale, 5f) || factor < 1f)) {
                        // A fixed shape scales through rotateHelper only while the value from its
                        // adjust matrix times factor stays above 1. The scale is followed by a
                        // two-value recentring offset and a background redraw.
                        if (gi instanceof ShapeItem && ((ShapeItem) gi).isFixed()) {
                            ShapeItem bse = (ShapeItem) gi;
                            float scale = f.a(bse.getAdjustMatrix());
                            if (scale * factor > 1f) {
                                rotateHelper.scaleItem(factor, gi.getRotateX(), gi.getRotateY());
                                float[] offset = matrixHelper.computeScaleAdjust(gi);
                                if (offset.length == 2) {
                                    rotateHelper.translateItem(offset[0], offset[1]);
                                }
                                if (itemListener != null) {
                                    BackgroundView bv = itemListener.getBackgroundView();
                                    if (bv != null) {
                                        ViewCompat.postInvalidateOnAnimation(bv);
                                    }
                                }
                            }
                        } else {
                            // The scale field is kept in step with the geometry, which is scaled
                            // around the rotate point.
                            gi.scale = gi.getScale() * factor;
                            gi.scaleAround(factor, factor, gi.getRotateX(), gi.getRotateY());
                            gi.changed = true;
                        }
                        ViewCompat.postInvalidateOnAnimation(ItemView.this);
                    }
                    return;
                }
            }
            GridImageItem imageItem = ItemUtils.getCollageSelectedImage();
            if (imageItem != null && !imageItem.isLocked()) {
                // keep the image from shrinking below the listener's minimum scale
                if (!sizeHelper.isSnapEnabled() && imageItem.getScale() * factor < itemListener.getMinScale()) {
                    // Example: minimum 0.5, scale 0.6 and factor 0.5 would give 0.3, so factor
                    // becomes 0.5 / 0.6, about 0.833, landing exactly on 0.5.
                    factor = (float) (itemListener.getMinScale() / imageItem.getScale());
                }
                // Image scaling is skipped when scaling is disallowed or snapping is enabled.
                // Growth is capped by the selected scale ratio rather than by the image's own
                // scale.
                if (!disallowScale && !snapEnabled
                        && (ItemUtils.getSelectedScaleRatio() < Math.max(minScale, 5f) || factor < 1f)) {
                    imageItem.scale = imageItem.getScale() * factor;
                    imageItem.scaleAround(factor, factor, imageItem.getRotateX(), imageItem.getRotateY());
                    scaleHelper.scale(factor, imageItem.getRotateX(), imageItem.getRotateY());
                    // With rotation enabled, the image and scaleHelper both get the two-value
                    // adjustment after scaling.
                    if (itemListener != null && rotateEnabled) {
                        float[] adjust = matrixHelper.computeScaleAdjust(imageItem);
                        if (adjust.length == 2) {
                            imageItem.translate(adjust[0], adjust[1]);
                            scaleHelper.translate(adjust[0], adjust[1]);
                        }
                    }
                    imageItem.changed = true;
                    ViewCompat.postInvalidateOnAnimation(ItemView.this);
                }
            }
        }
    }

    /**
     * Forwards a detector-picked color to the listener, if one is set.
     */
    @Override
    public void onColorPicked(int color) {
        if (itemListener != null) {
            itemListener.onColorPicked(color);
        }
    }

    @Override
    public void onLongPressedSwapItem(GraphicsItem swapped) {
        Logger.debug("ItemView", "onLongPressedSwapItem");
        if (itemListener != null) {
            itemListener.onLongPressedSwapItem(this, swapped);
        }
    }

    /**
     * Starting a swap shows the hint, while onItemSwapped hides it again when the swap completes.
     */
    @Override
    public void onSwapItem(GraphicsItem selected, GraphicsItem parent) {
        if (hintHelper != null) {
            hintHelper.setHintVisible(true);
        }
        if (itemListener != null) {
            itemListener.onSwapItem(selected, parent);
        }
    }

    /**
     * Builds a snapshot the view's size when f.b rejects the current one, then renders the view
     * into it. For a collage with an enabled shape mask, picking is limited to the mask, unless
     * the pick is for a hidden item. In that case the background is drawn first. It returns false
     * when rendering throws or no usable snapshot exists.
     */
    public boolean startColorPick(ColorPickListener listener,
                                  boolean forHiddenItem) {
        if (!f.b(snapshot)) {
            try {
                snapshot = Bitmap.createBitmap(getWidth(), getHeight(),
                        Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (f.b(snapshot)) {
            try {
                Canvas canvas = new Canvas(snapshot);
                GridContainerItem current = ItemUtils.getCollageItem();
                ShapeMaskItem clip = null;
                if (current instanceof GridContainerItem) {
                    clip = current.getShapeItem();
                }
                if (clip != null && clip.isShapeEnabled() && !forHiddenItem) {
                    clip.setColorPicking(true);
                    int width = canvas.getWidth(), height = canvas.getHeight();
                    float dx = 0f, dy = 0f;
                    // The mask path is a square of the smaller side, centred, then scaled about
                    // the canvas centre. Example: 1080 by 1920 gives dy = 420, so the 1080 square
                    // sits from 420 to 1500 before scaling.
                    if (width >= height) {
                        dx = (width - height) / 2f;
                    } else {
                        dy = (height - width) / 2f;
                    }
                    Path clipPath = MaskShapes.getMaskPath(Math.min(width, height), clip.getShapeType());
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(dx, dy);
                    matrix.postScale(clip.getShapeScale(), clip.getShapeScale(), canvas.getWidth() / 2f, canvas.getHeight() / 2f);
                    clipPath.transform(matrix);
                    canvas.clipPath(clipPath);
                }
                BackgroundItem bgItem = ItemUtils.getCollageBackground();
                if (bgItem != null && forHiddenItem) {
                    bgItem.drawOnCanvas(canvas);
                }
                // pickPoint is still null here, so the reticle is not rendered into the snapshot;
                // it is only set after the draw.
                draw(canvas);
                if (clip != null) {
                    clip.setColorPicking(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            colorPickListener = listener;
            pickPoint = new Point();
            // Reticle sizes are fixed in dp at the start of each pick, and the first sample is
            // taken at the view centre.
            crossSize = DensityUtils.dpToPx(getContext(), 3f);
            crossStroke = DensityUtils.dpToPx(getContext(), 2f);
            pickRadius = DensityUtils.dpToPx(getContext(), 35f);
            pickColorAt(getWidth() / 2, getHeight() / 2);
            return true;
        }
        return false;
    }

    /**
     * pickPoint moves even if sampling then fails, so the reticle follows the finger.
     * Bitmap.getPixel throws outside the bitmap, which the catch absorbs. A fully transparent
     * result of 0 is never reported.
     */
    private void pickColorAt(int x, int y) {
        if (f.b(snapshot)) {
            try {
                pickPoint.set(x, y);
                pickedColor = snapshot.getPixel(x, y);
                if (colorPickListener != null && pickedColor != 0) {
                    colorPickListener.onColorPicked(pickedColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing pickPoint returns onTouch to normal item handling and removes the reticle on the
     * next draw.
     */
    public void stopColorPick() {
        colorPickListener = null;
        pickPoint = null;
        f.d(snapshot);
    }

    @Override
    public void onTransform(MotionEvent e, float f, float rotation,
                            float translationX, float translationY) {

    }

    /**
     * Despite its name, its onScale applies the detector's rotation to the selected cell or item,
     * snapped through the shared rotationHelper. The constructor ignores its argument.
     */
    private class ScaleListener extends GestureBase.BaseGestureListener {

        ScaleListener(PlaceholderItem placeholderItem) {

        }

        @Override
        public boolean onScale(GestureBase detector) {
            // Rotation is ignored during a busy gesture or while scale is locked.
            if (!ItemUtils.isBusy() && !scaleLocked) {
                float sf = detector.getRotation();
                GraphicsItem gi = manager.getSelectedItem();
                if (gi instanceof GridContainerItem) {
                    GridImageItem item = ((GridContainerItem) gi).getSelectedItem();
                    // Cells in position mode 7, locked cells or a missing cell refuse the gesture
                    // by returning false.
                    if (item == null || item.positionMode == 7 || item.isLocked()) {
                        return Boolean.FALSE;
                    }
                    sf = getRotationHelper().snapRotation(item, sf);
                    rotatingSnap = getRotationHelper().isSnapped();
                    item.rotateAround(sf, item.getRotateX(), item.getRotateY());
                    ItemView.this.invalidate();
                } else if (gi instanceof TextItem && !((TextItem) gi).isVerticalLayout()
                        || gi instanceof EmojiItem2 || gi instanceof ShapeItem) {
                    sf = getRotationHelper().snapRotation(gi, sf);
                    rotatingSnap = getRotationHelper().isSnapped();
                    gi.rotateAround(sf, gi.getRotateX(), gi.getRotateY());
                    ItemView.this.invalidate();
                }
            }
            // Every other case, including items that are not rotated, reports the gesture as
            // handled.
            return Boolean.TRUE;
        }

        @Override
        public void onScaleEnd(GestureBase detector) {

        }
    }

    /**
     * Receives each non-zero pixel sampled while the picker moves.
     */
    public interface ColorPickListener {
        void onColorPicked(int color);
    }

    /**
     * Host callbacks: selection, tap, swap, delete, copy and edit events go out through it.
     * getMinScale sets the image shrink floor and the snap-back target, and getBackgroundView is
     * redrawn when a fixed shape moves or scales.
     */
    public interface ItemViewListener {

        void onColorPicked(int color);

        void onLongPressedSwapItem(View itemView, GraphicsItem item);

        void onItemDoubleTapped(View itemView, GraphicsItem selectedItem, GraphicsItem tappedItem);

        void onTextWidthChanged(TextItem textItem);

        void onSwapItem(GraphicsItem selected, GraphicsItem parent);

        void onItemClicked(View itemView, GraphicsItem item);

        void onItemTouchDown(View itemView, GraphicsItem selectedItem, GraphicsItem touchedItem);

        void onItemSwapped(GraphicsItem selected, GraphicsItem parent);

        void onBlankAreaTouched(View itemView, GraphicsItem selectedItem);

        void onItemSelected(View itemView, GraphicsItem selectedItem, GraphicsItem touchedItem);

        void onDeleteItem(View itemView, GraphicsItem item);

        void onCopyItem(View itemView, GraphicsItem item);

        void onEditItem(View itemView, GraphicsItem item);

        View getContentView();

        float getMinScale();

        BackgroundView getBackgroundView();
    }
}
