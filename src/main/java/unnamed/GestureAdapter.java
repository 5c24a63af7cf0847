package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureAdapter extends GestureDetector.SimpleOnGestureListener {
    final ItemTouchHandler owner;

    GestureAdapter(ItemTouchHandler handler) {
        owner = handler;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Forwards the double tap only when the item is unlocked and a callback is set. The tap is
        // consumed either way.
        if (!owner.itemView.isLocked() && owner.touchCallback != null) {
            owner.touchCallback.onItemDoubleTap(owner.itemView, owner.itemView.getPositionX(), owner.itemView.getPositionY());
        }
        return true;
    }
}
