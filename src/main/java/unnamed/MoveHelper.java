package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.TranslucentImageItem;

/**
 * Drag-to-swap of collage cells. A long press on a cell lifts a translucent copy of its photo;
 * dragging it over another cell offers that cell, and releasing there swaps the two photos.
 */
public class MoveHelper {

    /**
     * What the item view hears of a swap.
     */
    public interface Listener {
        View getContentView();

        void onColorPicked(int color);

        // A cell was lifted for swapping.
        void onLongPressedSwapItem(GraphicsItem swapped);

        // The lifted cell is over another one.
        void onSwapItem(GraphicsItem selected, GraphicsItem parent);

        // The two cells were swapped.
        void onItemSwapped(GraphicsItem selected, GraphicsItem parent);
    }

    private static final long LONG_PRESS_MS = ViewConfiguration.getLongPressTimeout();

    private final Listener listener;
    private final View view;
    private final int touchSlop;
    private float downX;
    private float downY;
    private GridImageItem source;
    private GridImageItem target;
    private TranslucentImageItem copy;

    private final Runnable lift = new Runnable() {
        @Override
        public void run() {
            if (source == null) {
                return;
            }
            copy = TranslucentImageItem.copyOf(source);
            if (copy != null) {
                ItemHolder.getInstance().addItem(copy);
                ItemHolder.getInstance().selectItem(copy);
                listener.onLongPressedSwapItem(copy);
                view.invalidate();
            }
        }
    };

    private MoveHelper(Context context, Listener listener, View view) {
        this.listener = listener;
        this.view = view;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static MoveHelper create(Context context, Listener listener, View view) {
        return new MoveHelper(context, listener, view);
    }

    // A press on a cell of a collage with several cells may lift it after the long-press time.
    public void onTouchDown(MotionEvent event) {
        drop();
        downX = event.getX();
        downY = event.getY();
        GridContainerItem container = ItemUtils.getCollageItem();
        if (container == null || container.getGridItemCount() < 2) {
            return;
        }
        source = cellAt(container, downX, downY);
        if (source != null) {
            view.postDelayed(lift, LONG_PRESS_MS);
        }
    }

    // A second finger is a pinch, not a swap.
    public void onPointerDown(MotionEvent event) {
        drop();
    }

    public void onDrag(MotionEvent event, float dx, float dy) {
        if (copy == null) {
            if (Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                view.removeCallbacks(lift);
                source = null;
            }
            return;
        }
        copy.translate(dx, dy);
        GridContainerItem container = ItemUtils.getCollageItem();
        GridImageItem over = container == null ? null : cellAt(container, event.getX(), event.getY());
        if (over != target) {
            target = over;
            if (target != null && target != source) {
                listener.onSwapItem(source, target);
            }
        }
        view.invalidate();
    }

    // True when the release ended a lifted cell's drag (swapping it when over another cell).
    public boolean onTouchUp(MotionEvent event) {
        view.removeCallbacks(lift);
        if (copy == null) {
            return false;
        }
        GridContainerItem container = ItemUtils.getCollageItem();
        GridImageItem from = source;
        GridImageItem to = target;
        drop();
        if (container != null && from != null && to != null && to != from) {
            container.swapItems(from, to);
            listener.onItemSwapped(from, to);
        }
        view.invalidate();
        return true;
    }

    public void finishTouch() {
        view.removeCallbacks(lift);
        source = null;
    }

    public void onItemChanged(GraphicsItem item) {
        drop();
    }

    // A move past the slop (or a press on a control) cancels a pending lift; a lifted cell stays
    // up until the release.
    public void reset() {
        view.removeCallbacks(lift);
        if (copy == null) {
            source = null;
            target = null;
        }
    }

    // Drops a lifted copy and any pending lift.
    private void drop() {
        view.removeCallbacks(lift);
        if (copy != null) {
            ItemHolder.getInstance().removeItem(copy);
            copy = null;
        }
        source = null;
        target = null;
    }

    private static GridImageItem cellAt(GridContainerItem container, float x, float y) {
        for (GridImageItem item : container.getGridItems()) {
            if (item.containsPoint(x, y)) {
                return item;
            }
        }
        return null;
    }
}
