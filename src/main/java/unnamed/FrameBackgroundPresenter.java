package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem2;

/**
 * Frame background editor: colour, gradient, pattern or blur for the frame layer. Its state is
 * saved when the editor opens, so Cancel restores it and Apply saves the new one.
 */
public class FrameBackgroundPresenter extends BasePresenter2<FrameBackgroundView> {

    public FrameBackgroundPresenter() {
        if (isItemReady()) {
            itemManager.getForegroundItem().saveState();
        }
    }

    public boolean isBackgroundEnabled(String bgId) {
        BackgroundItem2 frame = getFrame();
        return frame != null && bgId != null && bgId.equals(frame.getBackgroundId());
    }

    public void applyColor(int color) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(1);
            frame.setBgColor(color);
            refresh(frame);
        }
    }

    /** Gradient preset at this position. */
    public void applyPattern(int position) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(8);
            frame.setGradientPosition(position);
            unnamed.BackgroundItem model = PatternCatalog.getGradientAt(position);
            if (model != null) {
                frame.setBgDrawable(DrawableFactory.createGradient(model.getOrientation(), model.getColors()));
            }
            refresh(frame);
        }
    }

    /** Pattern image drawn tiled (mode 16) or fitted (mode 32). */
    public void applyBackgroundUri(int mode, Uri uri) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(mode);
            frame.setPatternUri(uri);
            refresh(frame);
        }
    }

    public void setBlurLevel(int level) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.setBackgroundMode(2);
            frame.setBlurLevel(level);
            refresh(frame);
        }
    }

    /** Apply: the current frame background becomes the saved one. */
    public void applyBackground(boolean enabled) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.saveState();
        }
    }

    /** Cancel: back to the frame background saved when the editor opened. */
    public void restoreBackground(boolean enabled) {
        BackgroundItem2 frame = getFrame();
        if (frame != null) {
            frame.restoreState();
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
        return "FrameBackgroundPresenter";
    }
}
