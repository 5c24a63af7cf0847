package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * Doodle panel: brush width, eraser, undo/redo and cancel act on the collage's doodle item.
 */
public class DoodlePresenter extends BasePresenter2<DoodleView> {

    public void setDisplaySize(int width, int height) {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.setLayoutWidth(width);
            doodle.setLayoutHeight(height);
        }
    }

    public void setPaintWidth(int width) {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.setPaintWidth(width);
        }
    }

    public void setEraserMode(boolean eraser) {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.setEraserMode(eraser);
        }
    }

    public void undo() {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.undo();
            view.invalidateItems();
        }
    }

    public void redo() {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.redo();
            view.invalidateItems();
        }
    }

    /** Drops every stroke of this session. */
    public void cancelDoodle() {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.clear();
            view.invalidateItems();
        }
    }

    @Override
    public String getTag() {
        return "DoodlePresenter";
    }
}
