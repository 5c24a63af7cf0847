package unnamed;

import android.view.View;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * The view that shows the items and hears of selections, drops and swaps among them.
 */
public interface ItemHost {

    interface HostListener {
        View getHostView();

        void onSelectionIndex(int index);

        void onItemSelected(GraphicsItem item);

        void onItemDropped(GraphicsItem dragged, GraphicsItem target);

        void onItemSwapped(GraphicsItem first, GraphicsItem second);
    }
}
