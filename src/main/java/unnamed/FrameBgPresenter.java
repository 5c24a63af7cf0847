package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem2;

/**
 * Frame background list: fills the frame layer with a colour (mode 1), white (mode 4), a blur of
 * the first photo (mode 2) or the picked custom image (mode 2 with its own uri).
 */
public class FrameBgPresenter extends BasePresenter2<FrameBgView> {

    public void applyColor(int color) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(1);
            frame.setBgColor(color);
            frame.setBackgroundId("Color");
            refresh(frame);
        }
    }

    public void applyWhite() {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(4);
            frame.setBgColor(0xFFFFFFFF);
            frame.setBackgroundId("White");
            refresh(frame);
        }
    }

    public void applyBlur() {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(2);
            frame.setBackgroundId("Blur");
            itemManager.addForegroundItem(itemManager.getGridItem(0));
            refresh(frame);
        }
    }

    /** The custom image is already set on the frame layer; blurLevel is the blur to draw it with. */
    public void applyCustomImage(int blurLevel) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBlurLevel(blurLevel);
            refresh(frame);
        }
    }

    private BackgroundItem2 getFrame() {
        return isItemReady() ? itemManager.getForegroundItem() : null;
    }

    private void refresh(BackgroundItem2 frame) {
        frame.prepare();
        view.invalidateItems();
    }

    @Override
    public String getTag() {
        return "FrameBgPresenter";
    }
}
