/*
 * Switches the grid background item between a picked colour, white and a blurred photo by writing
 * a mode, colour and id onto the item that getBackground returns. Every apply method does nothing
 * until the item manager is ready, because getBackground returns null before then. The colour,
 * white and blur variants end with refresh, which prepares the item and then invalidates the view.
 * applyCustomImage only prepares the item and leaves the redraw to its caller.
 */
package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;

/**
 * Grid background list: colour picked from the canvas (mode 1), white (mode 4) or a blur of the
 * first photo (mode 2).
 */
public class ImageBgListPresenter extends BasePresenter2<ImageBgListView> {

    public void applyPickedColor(int color) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(1, false);
            background.setBgColor(color);
            background.setBackgroundId("Color", false);
            refresh(background);
        }
    }

    public void applyWhiteBackground() {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(4, false);
            background.setBgColor(0xFFFFFFFF);
            background.setBackgroundId("White", false);
            refresh(background);
        }
    }

    public void applyBlurBackground() {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(2, false);
            background.setBackgroundId("Blur", false);
            // Hands the first grid cell's item to the item manager as the background's photo,
            // which the class comment names as the blur source.
            itemManager.addBackgroundItem(itemManager.getGridItem(0));
            refresh(background);
        }
    }

    /** A picked photo, blurred, as background (mode 2, id "Custom"); redrawn by the caller. */
    public void applyCustomImage(Uri uri) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(2, false);
            background.setCustomBlurUri(uri);
            background.setBackgroundId("Custom", false);
            background.prepare();
        }
    }

    private BackgroundItem getBackground() {
        return isItemReady() ? itemManager.getBackgroundItem() : null;
    }

    /**
     * prepare runs before invalidateItems so that the redraw draws the updated background.
     */
    private void refresh(BackgroundItem background) {
        background.prepare();
        view.invalidateItems();
    }

    @Override
    public String getTag() {
        return "ImageBgListPresenter";
    }
}
