/*
 * Drives the free collage's background panels. The constructor copies every background setting of
 * the current FreeBackgroundItem, and onBlurSelected writes that copy back. The colour, gradient
 * and image setters act only when refreshFreeItem returns true and go through freeItemHolder. The
 * blur methods change the item directly and then call onBackgroundChanged, which refreshes
 * freeItemConfig before redrawing.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.photoproc.freeitem.FreeBackgroundItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;

/**
 * Background panels of the free collage. The background as it was when the panel opened is kept,
 * so cancel (onBlurSelected / onBackClicked) puts it back; onConfirm keeps the new one.
 */
public class BackgroundPresenter extends ImageFreeBasePresenter<BackgroundView2> {
    /**
     * Id written to the item by onConfirm; when null, confirm leaves the id as the edits set it.
     */
    private final String bgId;
    private final int savedMode;
    private final int savedColor;
    private final String savedId;
    private final int savedBlurLevel;
    private final Uri savedPatternUri;
    private final Uri savedBlurUri;
    private final int savedGradient;
    private final FreeItem savedFreeItem;

    /**
     * The settings are copied only here, so cancel always returns to the state when this presenter
     * was created.
     */
    public BackgroundPresenter(ImageFreeActivity activity, String bgId) {
        super(activity);
        this.bgId = bgId;
        FreeBackgroundItem item = freeItemConfig.getCurrentItem();
        savedMode = item.getBackgroundMode();
        savedColor = item.getBgColor();
        savedId = item.getBackgroundId();
        savedBlurLevel = item.getBlurLevel();
        savedPatternUri = item.getPatternUri();
        savedBlurUri = item.getCustomBlurUri();
        savedGradient = item.getGradientPosition();
        savedFreeItem = item.getFreeItem();
    }

    public void setBgColor(int color) {
        if (refreshFreeItem()) {
            freeItemHolder.setBackgroundColor(color);
        }
    }

    public void setWhiteBg() {
        freeItemConfig.getCurrentItem().setBackgroundId("White", false);
        // As an ARGB int, -1 is 0xFFFFFFFF, opaque white; the id is set first so the item carries
        // the White label.
        setBgColor(-1);
    }

    /** Gradient number pos of the catalogue. */
    public void setBgIndex(int pos) {
        BackgroundItem model = PatternCatalog.getGradientAt(pos);
        // A null catalogue entry changes nothing, and refreshFreeItem is only asked once an entry
        // exists.
        if (model != null && refreshFreeItem()) {
            Drawable drawable = DrawableFactory.createGradient(model.getOrientation(), model.getColors());
            freeItemHolder.setBackgroundGradient(pos, drawable);
        }
    }

    /** A pattern (mode 16 tiled, 32 fitted) or a picture (mode 2). */
    public void setBgUri(int mode, Uri uri) {
        if (refreshFreeItem()) {
            freeItemHolder.setBackgroundImage(mode, uri);
        }
    }

    public void setBlurLevel(int level) {
        FreeBackgroundItem item = freeItemConfig.getCurrentItem();
        item.setBlurLevel(level);
        item.setMode(2);
        onBackgroundChanged();
    }

    /** Turns to the blurred photo at its current level. */
    public void showBlurLevel() {
        FreeBackgroundItem item = freeItemConfig.getCurrentItem();
        // With no source photo yet, the first free item becomes the blur source; with no items at
        // all it stays null.
        if (item.getFreeItem() == null && !ItemUtils.getFreeItems().isEmpty()) {
            item.setFreeItem(ItemUtils.getFreeItems().get(0));
        }
        // A negative level counts as unset and starts at 2; for example -1 becomes 2, while 0 is
        // kept.
        if (item.getBlurLevel() < 0) {
            item.setBlurLevel(2);
        }
        item.setBackgroundId("Blur", false);
        item.setMode(2);
        onBackgroundChanged();
    }

    /** A tapped photo becomes the source of the blurred background. */
    public void onItemChanged(GraphicsItem item) {
        if (item instanceof FreeItem) {
            // Other graphics items are ignored, so tapping them doesn't change the background.
            freeItemConfig.setBackgroundItem((FreeItem) item);
            onBackgroundChanged();
        }
    }

    public void onBackgroundChanged() {
        freeItemConfig.refresh();
        refreshBgView();
    }

    public void refreshBgView() {
        if (refreshFreeItem()) {
            freeItemHolder.invalidateView();
        }
        // The view is redrawn even when refreshFreeItem fails and the holder is not invalidated.
        view.invalidateItems();
    }

    /** Keeps the new background under the panel's id. */
    public void onConfirm() {
        if (bgId != null) {
            freeItemConfig.getCurrentItem().setBackgroundId(bgId, false);
        }
    }

    /** Cancel: the background as it was when the panel opened. */
    public void onBlurSelected() {
        // Every value copied in the constructor is put back, including a null pattern or blur uri
        // and a null source photo.
        FreeBackgroundItem item = freeItemConfig.getCurrentItem();
        item.setBackgroundId(savedId, false);
        item.setBgColor(savedColor);
        item.setBlurLevel(savedBlurLevel);
        item.setPatternUri(savedPatternUri);
        item.setGradientPosition(savedGradient);
        item.setFreeItem(savedFreeItem);
        item.setCustomBlurUri(savedBlurUri);
        item.setMode(savedMode);
        onBackgroundChanged();
    }

    public void onBackClicked() {
        onBlurSelected();
    }
}
