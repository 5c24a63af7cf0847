package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;

/**
 * Sets the free canvas ratio and lays the canvas out again.
 */
public class RatioPresenter2 extends ImageFreeBasePresenter<RatioView2> {

    public RatioPresenter2(ImageFreeActivity activity) {
        super(activity);
    }

    /** width / height; 0 or no number (the free row) uses the whole screen. */
    public void setRatio(float ratio) {
        FreeItemManager manager = FreeItemManager.getInstance();
        boolean full = !(ratio > 0.0f);
        if (full == manager.isFullScreen() && (full || ratio == manager.getRatio())) {
            return;
        }
        manager.setFullScreen(full);
        manager.setRatio(full ? 0.0f : ratio);
        if (activity != null) {
            activity.createFreeController(false);
        }
    }
}
