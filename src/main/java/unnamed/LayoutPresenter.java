package unnamed;

import android.graphics.PointF;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * Applies a grid template chosen in the layout panel.
 */
public class LayoutPresenter extends BasePresenter2<LayoutView> {

    /** The points are the template's cell outlines; pos is its index in the template list. */
    public void applyTemplate(int pos, PointF[][] points) {
        if (!isItemReady()) {
            return;
        }
        ItemUtils.setChanged(true);
        itemManager.setTemplateIndex(pos);
        ItemAdjustRatioHelper.create(context).adjustLayout(points);
        view.invalidateItems();
    }
}
