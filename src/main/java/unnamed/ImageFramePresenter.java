package unnamed;

import android.graphics.Rect;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem2;

/**
 * Frame panel: puts a frame shape (mask type 1..14) over the grid, or removes it (type 0). The
 * frame layer's state is saved when the panel opens and when the frame is applied.
 */
public class ImageFramePresenter extends BasePresenter2<ImageFrameView> {
    private Rect mMaxDisplaySize;

    public void initFrame() {
        if (isItemReady()) {
            itemManager.getForegroundItem().saveState();
        }
    }

    public void setMaxDisplaySize(Rect maxDisplaySize) {
        mMaxDisplaySize = maxDisplaySize;
    }

    public void applyFrame(Rect maxDisplaySize, int type) {
        if (!isItemReady()) {
            return;
        }
        mMaxDisplaySize = maxDisplaySize;
        BackgroundItem2 frame = itemManager.getForegroundItem();
        frame.setMaskShapeIndex(type);
        // The first cell's photo is the frame's default source.
        if (frame.getSourceItem() == null) {
            itemManager.addForegroundItem(itemManager.getGridItem(0));
        }
        frame.prepare();
        view.invalidateItems();
    }

    public void removeFrame(Rect maxDisplaySize) {
        if (!isItemReady()) {
            return;
        }
        mMaxDisplaySize = maxDisplaySize;
        itemManager.getForegroundItem().setMaskShapeIndex(0);
        view.invalidateItems();
    }

    /** Keeps the current frame and closes the panel. */
    public void applyFrame() {
        if (isItemReady()) {
            itemManager.getForegroundItem().saveState();
        }
        view.popFragment(ImageFrameFragment.class);
    }

    @Override
    public String getTag() {
        return "ImageFramePresenter";
    }
}
