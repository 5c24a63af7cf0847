package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * Doodle panel: brush width, eraser, undo/redo and cancel act on the collage's doodle item.
 */
public class DoodlePresenter extends BasePresenter2<DoodleView> {

    /**
     * The doodle layer is made on first use and kept by the holder; it is the selection while the
     * panel is open, so the doodle view takes the strokes, and the view stays shown to draw them.
     */
    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle == null) {
            doodle = new DoodleItem();
            ItemHolder.getInstance().addItem(doodle);
        }
        ItemHolder.getInstance().selectItem(doodle);
        view.showDoodleView();
        return super.onCreate(intent, args, savedInstanceState);
    }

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

    /** The colour picked in the palette, for the next strokes. */
    public void setWidthLevel(int color) {
        DoodleItem doodle = ItemUtils.getDoodleItem();
        if (doodle != null) {
            doodle.setColor(color);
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
