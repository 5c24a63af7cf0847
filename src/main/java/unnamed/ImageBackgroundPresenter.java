package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalralin.collagemaker.photoproc.graphicsitems.BackgroundItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

/**
 * Grid background editor: colour (mode 1), blur of a cell (mode 2), gradient (mode 8) and
 * pattern (mode 16 tile / 32 fit). The background's state is saved when the editor opens, so
 * Cancel restores it and Apply saves the new one.
 */
public class ImageBackgroundPresenter extends BasePresenter2<BackgroundView> {
    // The list item the editor was opened for (BG_ID); Apply makes it the background's id.
    private String mBgId;

    public ImageBackgroundPresenter() {
        if (isItemReady()) {
            itemManager.getBackgroundItem().saveState();
        }
    }

    @Override
    public boolean onCreate(Intent intent, Bundle args, Bundle savedInstanceState) {
        mBgId = args != null ? args.getString("BG_ID") : null;
        return super.onCreate(intent, args, savedInstanceState);
    }

    public void applyColor(int color) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(1, false);
            background.setBgColor(color);
            refresh(background);
        }
    }

    public void applyGradient(int position) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(8, false);
            background.setGradientPosition(position);
            // The drawn gradient comes from the catalog's entry, as BackgroundItem builds it on restore
            unnamed.BackgroundItem model = PatternCatalog.getGradientAt(position);
            if (model != null) {
                background.setBgDrawable(DrawableFactory.createGradient(model.getOrientation(), model.getColors()));
            }
            refresh(background);
        }
    }

    public void applyPattern(int mode, Uri uri) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(mode, false);
            background.setPatternUri(uri);
            refresh(background);
        }
    }

    public void applyBlurLevel(int level) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundMode(2, false);
            background.setBlurLevel(level);
            refresh(background);
        }
    }

    /** The blur source becomes the given cell. */
    public void applyItem(GraphicsItem item) {
        if (isItemReady() && item instanceof GridImageItem) {
            itemManager.addBackgroundItem((GridImageItem) item);
            view.invalidateItems();
        }
    }

    public boolean hasBackgroundItem(String bgId) {
        BackgroundItem background = getBackground();
        return background != null && bgId != null && bgId.equals(background.getBackgroundId());
    }

    public void setBackgroundItem(String bgId) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.setBackgroundId(bgId, false);
        }
    }

    /** Apply: the current background, under the editor's id, becomes the saved one. */
    public void doBackgroundChangeTask(boolean selected) {
        BackgroundItem background = getBackground();
        if (background != null) {
            if (mBgId != null) {
                background.setBackgroundId(mBgId, false);
            }
            background.saveState();
        }
    }

    /** Cancel: back to the background saved when the editor opened. */
    public void doBackgroundRestoreTask(boolean selected) {
        BackgroundItem background = getBackground();
        if (background != null) {
            background.restoreState();
            refresh(background);
        }
    }

    private BackgroundItem getBackground() {
        return isItemReady() ? itemManager.getBackgroundItem() : null;
    }

    private void refresh(BackgroundItem background) {
        background.prepare();
        view.invalidateItems();
    }

    @Override
    public String getTag() {
        return "ImageBackgroundPresenter";
    }
}
