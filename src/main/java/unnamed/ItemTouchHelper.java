package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;

/**
 * Keeps touches off a locked item: a press on the current item while it is locked, and the
 * release that ends it, are consumed.
 */
public class ItemTouchHelper {
    private static ItemTouchHelper instance;
    private boolean consuming;

    public static synchronized ItemTouchHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ItemTouchHelper();
        }
        return instance;
    }

    public boolean handleTouchStart(MotionEvent event) {
        GraphicsItem item = ItemHolder.getInstance().getSelectedItem();
        consuming = item != null && item.isLocked() && item.containsPoint(event.getX(), event.getY());
        return consuming;
    }

    public boolean handleTouchEnd(MotionEvent event) {
        boolean consumed = consuming;
        consuming = false;
        return consumed;
    }
}
