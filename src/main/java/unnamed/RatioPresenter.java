package unnamed;

import android.graphics.Rect;

import com.jalralin.collagemaker.appdata.AppPreferences;

/**
 * The ratio panel's presenter; cancelling puts back the ratio and position mode found on entry.
 */
public class RatioPresenter extends BasePresenter2<RatioView> {

    public void revertRatio(int positionMode, float ratio, Rect maxDisplaySize) {
        if (!isItemReady()) {
            return;
        }
        setCropMode(positionMode);
        AppPreferences.setPositionMode(context, positionMode);
        updateRectForMode(maxDisplaySize, positionMode, ratio);
        view.invalidateItems();
    }
}
