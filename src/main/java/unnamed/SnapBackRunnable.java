package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemView;

/**
 * Posted when a grid photo was pinched below the minimum scale: it scales the photo back up to
 * that minimum about its centre. Without user scaling the photo is fitted to its cell again.
 */
public class SnapBackRunnable implements Runnable {
    private final ItemView view;
    private final GridImageItem item;
    private final float minScale;
    private final boolean scaleEnabled;

    public SnapBackRunnable(ItemView view, GridImageItem item, float minScale, boolean scaleEnabled) {
        this.view = view;
        this.item = item;
        this.minScale = minScale;
        this.scaleEnabled = scaleEnabled;
    }

    @Override
    public void run() {
        if (!scaleEnabled) {
            item.setScale(1);
            item.updateMatrix();
        } else if (item.getScale() > 0) {
            item.scaleBy((float) (minScale / item.getScale()), item.getRotateX(), item.getRotateY());
        }
        view.invalidate();
    }
}
