/*
 * Applies the background panel's changes to the text item that ItemHolder marks as selected, and
 * does nothing when none is selected. A plain colour sets the preset id to -1, while a gradient
 * stores its list index. Both also make the view show the opacity again. Each change ends by
 * asking the view to render with mode 1.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import java.util.List;

/**
 * Applies the background panel's colour, gradient and opacity to the selected text item.
 */
public class TextBackgroundPresenter extends BasePresenter<TextBackgroundView> {

    public void setColor(int color) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem == null) {
            return;
        }
        // -1 marks the item as having no gradient preset, unlike setGradient, which stores the
        // list index.
        textItem.setPresetId(-1);
        textItem.setBackgroundColor(color);
        view.refreshOpacity();
        view.requestRender(1);
    }

    /** The index is the position in the catalog's gradient list; it becomes the item's preset id. */
    public void setGradient(int index) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        List<PatternItem> gradients = PatternCatalog.getGradientBackgrounds();
        // An out-of-range index is ignored; with 5 gradients, index 5 returns without changing
        // anything.
        if (textItem == null || index < 0 || index >= gradients.size()) {
            return;
        }
        BackgroundItem item = (BackgroundItem) gradients.get(index);
        Drawable drawable = DrawableFactory.createGradient(item.getOrientation(), item.getColors());
        // Only a GradientDrawable gets the rectangle shape and the item's corner radius; any other
        // drawable is used as created.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);
            ((GradientDrawable) drawable).setCornerRadius(textItem.getCornerRadius());
        }
        textItem.setPresetId(index);
        textItem.setBackgroundDrawable(drawable);
        view.refreshOpacity();
        view.requestRender(1);
    }

    /** Progress 0 is an opaque background, 100 a transparent one. */
    public void setOpacity(int progress) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem == null) {
            return;
        }
        // Only the opacity progress changes; the preset id and the drawable are left alone.
        textItem.setBackgroundProgress(progress);
        view.requestRender(1);
    }
}
