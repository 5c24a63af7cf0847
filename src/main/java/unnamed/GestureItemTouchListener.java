/*
 * RecyclerView touch listener that turns gestures into per-item callbacks. Every touch event the
 * RecyclerView offers goes to one GestureDetectorCompat. The detector's inner listener finds the
 * child view under the touch and calls onItemSingleTap, onItemDoubleTap, onItemLongPress or
 * onItemScroll with that child's holder. Subclasses must implement the single-tap callback; the
 * other callbacks do nothing unless overridden.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GestureItemTouchListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView                recyclerView;
    private GestureDetectorCompat       gestureDetector;

    /**
     * Registers itself with the RecyclerView, so constructing an instance is enough to start
     * receiving events. The view is kept for hit-testing.
     */
    public GestureItemTouchListener(RecyclerView view) {
        recyclerView     = view;
        recyclerView.addOnItemTouchListener(this);
        gestureDetector = new GestureDetectorCompat(view.getContext(), new GestureTapListener());
    }

    /**
     * Both branches feed the detector and return false. The listener never claims the gesture, so
     * the list's own scrolling and child clicks keep working while the detector still sees the
     * whole event stream here.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: // запрет перехвата
            {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
            default: {
                gestureDetector.onTouchEvent(motionEvent);
                return false;
            }
        }
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemSingleTap(RecyclerView.ViewHolder holder, int adapterPosition);

    public void onItemDoubleTap(RecyclerView.ViewHolder holder, int adapterPosition) {}

    public void onItemLongPress(RecyclerView.ViewHolder holder, int adapterPosition) {}

    public void onItemScroll(RecyclerView.ViewHolder holder, int adapterPosition) {}


    private class GestureTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                // getAdapterPosition returns NO_POSITION (-1) while the holder's position is
                // pending, such as just after a data change. Math.max reports that as 0, here and
                // in the other callbacks.
                GestureItemTouchListener.this.onItemDoubleTap(holder, Math.max(holder.getAdapterPosition(), 0));
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                onItemLongPress(holder, Math.max(holder.getAdapterPosition(), 0));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The detector can pass a null first event; in that case no callback fires and false
            // reports the scroll as unhandled.
            if ((e1 != null) && (e2 != null)) {
                View childView = recyclerView.findChildViewUnder(e2.getX(), e2.getY());
                if (childView != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    GestureItemTouchListener.this.onItemScroll(holder, Math.max(holder.getAdapterPosition(), 0));
                }

                return true;
            }

            return false;
        }

        /**
         * onSingleTapUp fires on every tap release, including the first tap of a double tap, so a
         * double tap also produces an onItemSingleTap first.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (childView != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                onItemSingleTap(holder, Math.max(holder.getAdapterPosition(), 0));
            }

            return true;
        }
    }
}
