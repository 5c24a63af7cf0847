package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

import photogridmaker.photocollagemaker.photogrid.R;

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

    /**
     * The doodle view takes the collage's size (it sits at the collage's top-left), so strokes are
     * kept in collage coordinates; laid out, the view hands its size on to the doodle item.
     */
    public void setDisplaySize(int width, int height) {
        View doodleView = ((Fragment) view).getActivity().findViewById(R.id.hg);
        ViewGroup.LayoutParams params = doodleView.getLayoutParams();
        params.width = width;
        params.height = height;
        doodleView.setLayoutParams(params);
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
