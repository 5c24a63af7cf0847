package unnamed;

import com.jalralin.collagemaker.activity.adapter.StickerPagerAdapter;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.ImageTattooFragment;
import com.jalralin.collagemaker.activity.fragment.stickerfragment.TattooFragment;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.StickerItem;

/**
 * Tattoo editing: eraser width and mode, transparency and stroke undo/redo act on the selected
 * tattoo sticker; apply keeps the tattoos, cancel removes them.
 */
public class ImageTattooPresenter extends BasePresenter2<IImageTattooView> {

    @Override
    public String getTag() {
        return "ImageTattooPresenter";
    }

    public void setEraserEnabled(boolean enabled) {
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setEraserWidth(float width) {
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            item.setBrushSize(width);
        }
    }

    public void setTransparency(float alpha) {
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            item.setAlpha(alpha);
            view.invalidateItems();
        }
    }

    public void undo() {
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            item.undo();
            view.invalidateItems();
        }
    }

    public void redo() {
        StickerItem item = ItemUtils.getSelectedEmojiItem();
        if (item != null) {
            item.redo();
            view.invalidateItems();
        }
    }

    /** Reopens the tattoo picker to add another tattoo. */
    public void addTattoo() {
        view.showFragment(TattooFragment.class, null, false, true, false);
    }

    /** Keeps the tattoos in the picture (and in the save) and closes the editor. */
    public void apply() {
        StickerPagerAdapter.applySticker();
        view.invalidateItems();
        view.popFragment(ImageTattooFragment.class);
    }

    /** Drops the tattoos still being edited and closes the editor. */
    public void cancel() {
        StickerPagerAdapter.cancelSticker();
        view.invalidateItems();
        view.popFragment(ImageTattooFragment.class);
    }
}
