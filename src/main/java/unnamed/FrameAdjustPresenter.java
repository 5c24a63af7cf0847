package unnamed;

/**
 * Frame adjust tab: mask scale and transparency of the frame layer.
 */
public class FrameAdjustPresenter extends BasePresenter2<FrameAdjustView> {

    public void setMaskScale(float scale) {
        if (isItemReady()) {
            itemManager.getForegroundItem().setMaskScale(scale);
            view.invalidateItems();
        }
    }

    /** Transparency in percent (0 = opaque). */
    public void setAlpha(int alpha) {
        if (isItemReady()) {
            itemManager.getForegroundItem().setAlpha(alpha);
            view.invalidateItems();
        }
    }

    @Override
    public String getTag() {
        return "FrameAdjustPresenter";
    }
}
