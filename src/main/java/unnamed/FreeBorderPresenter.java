/*
 * Applies frame settings to every free-collage photo and then redraws the activity's canvas.
 * setBorderWidth turns the frame on or off in the shared FreeItemManager and on each item.
 * setSpaceWidth stores the slider value in preferences and sets each item's border ratio.
 */
package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * The frame around the free photos: on/off (border) and its width (spacing).
 */
public class FreeBorderPresenter extends ImageFreeBasePresenter<PhotoListener> {

    public FreeBorderPresenter(ImageFreeActivity activity) {
        super(activity);
    }

    /** A width above 0 shows the frames. */
    public void setBorderWidth(float width) {
        // Only the on/off state comes from the width; the width value itself is not kept here.
        boolean enabled = width > 0.0f;
        FreeItemManager.getInstance().setBorderEnabled(enabled);
        for (FreeItem item : ItemUtils.getFreeItems()) {
            item.setBorderEnabled(enabled);
        }
        refreshCanvas();
    }

    /** Frame width 0..100; kept as "FreeBorderProgress". */
    public void setSpaceWidth(int progress) {
        AppPreferences.getPreferences(context).edit().putInt("FreeBorderProgress", progress).apply();
        for (FreeItem item : ItemUtils.getFreeItems()) {
            // The ratio is progress / 500, so the slider's 0..100 maps to 0..0.2; for example, 50
            // gives 0.1.
            item.setBorderRatio(progress / 500.0f);
        }
        refreshCanvas();
    }

    private void refreshCanvas() {
        // Redraws only while an activity is attached; with none, item state still changes but
        // nothing is redrawn.
        if (activity != null) {
            activity.invalidateItems();
        }
    }
}
