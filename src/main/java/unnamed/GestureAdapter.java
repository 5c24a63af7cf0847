/*
 * Forwards a double tap on the currently selected, unlocked graphics item to the touch callback of
 * the owning ItemTouchHandler.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

class GestureAdapter extends GestureDetector.SimpleOnGestureListener {
    final ItemTouchHandler owner;

    GestureAdapter(ItemTouchHandler handler) {
        owner = handler;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        GraphicsItem item = ItemUtils.getSelectedItem();
        if (item != null && !item.isLocked() && owner.touchCallback != null) {
            owner.touchCallback.onItemDoubleTapped(owner.itemView, item, item);
        }
        // Returns true even when nothing is forwarded, so the tap always counts as handled.
        return true;
    }
}
