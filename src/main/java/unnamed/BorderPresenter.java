package unnamed;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * Border panel: stores border width, spacing (corner radius) and frame scale, then rebuilds the
 * grid cells with the three stored values.
 */
public class BorderPresenter extends BasePresenter2<IBorderView> {

    public void setBorderWidth(float width) {
        saveAndApply("CollagePercentageBorder", width);
    }

    /** Progress 0..100 of the space slider; the stored value is progress * spaceFactor / 100. */
    public void setSpacing(int progress, float spaceFactor) {
        saveAndApply("CollagePercentageRadius", progress * spaceFactor / 100f);
    }

    public void setFrameScale(float scale) {
        saveAndApply("CollagePercentageAbnormuty", scale);
    }

    private void saveAndApply(String key, float value) {
        AppPreferences.getPreferences(context).edit().putFloat(key, value).apply();
        if (!isItemReady()) {
            return;
        }
        itemManager.adjustBorder(ItemUtils.getBorderPercentage(context),
                ItemUtils.getRadiusPercentage(context), ItemUtils.getAbnormalityPercentage(context));
        view.invalidateItems();
    }

    @Override
    public String getTag() {
        return "BorderPresenter";
    }
}
