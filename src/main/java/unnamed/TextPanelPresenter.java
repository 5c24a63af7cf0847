/*
 * Applies colour, gradient, opacity and border changes to the currently selected TextItem and then
 * asks the view to render. In each method the code argument picks the target: 1 the text, 2 the
 * background, 3 the border. Any other code changes nothing but still triggers a render. When no
 * text item is selected, the instanceof check fails and nothing happens.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.photoproc.graphicsitems.ItemHolder;
import com.jalralin.collagemaker.photoproc.graphicsitems.TextItem;

import java.util.List;

public class TextPanelPresenter extends BasePresenter<ITextColorView> {
    public void applyGradient(Context context, int res, int abgr, float alpha) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem instanceof TextItem) {
            if (abgr == 1) {
                textItem.setTextGradient(res, alpha);
            } else if (abgr == 2) {
                // This runs before the null-drawable check, so the stored mode and layout change
                // remain even if no drawable loads.
                if (textItem.isVerticalLayout()) {
                    AppPreferences.setTextMode(context, 2);
                    textItem.setLayoutMode(2);
                    textItem.updatePaddingAndLayout();
                }

                Drawable drawable = ContextCompat.getDrawable(context, res);
                if (drawable == null) {
                    Logger.debug("TextColorPanelPresenter", "onSelectedGradientChanged failed: drawable == null");
                    return;
                }

                // Looks for the gradient preset built from res; every entry must be a
                // BackgroundItem or the cast throws. A match at index 4 sets preset id 4 and swaps
                // in a gradient rebuilt from that preset's colours, with alpha applied and the
                // item's corner radius. Without a match, the plain resource drawable is used.
                List<PatternItem> gradientList = PatternCatalog.getGradientBackgrounds();
                for (int i = 0; i < gradientList.size(); i++) {
                    BackgroundItem backgroundItem = (BackgroundItem) gradientList.get(i);
                    if (backgroundItem != null && backgroundItem.getDrawableRes() == res) {
                        textItem.setPresetId(i);

                        Drawable gradientDrawable = DrawableFactory.createGradient(
                                backgroundItem.getOrientation(), DrawableFactory.withAlpha(backgroundItem.getColors(), alpha));
                        if (gradientDrawable instanceof GradientDrawable) {
                            GradientDrawable gd = (GradientDrawable) gradientDrawable;
                            gd.setShape(GradientDrawable.RECTANGLE);
                            gd.setCornerRadius(textItem.getCornerRadius());
                        }
                        drawable = gradientDrawable;
                        break;
                    }
                }
                textItem.setBackgroundDrawable(drawable);
                textItem.setInset(alpha);
            } else if (abgr == 3) {
                textItem.setBorderGradient(res, alpha);
            }
            view.requestRender(1);
        }
    }

    /**
     * For the background, the switch from vertical layout to mode 2 runs after the colour is set.
     */
    public void applyOption(int i, int i2) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem instanceof TextItem) {
            if (i2 == 1) {
                textItem.setTextColor(i);
            } else if (i2 == 2) {
                textItem.setBackgroundColor(i);
                if (textItem.isVerticalLayout()) {
                    AppPreferences.setTextMode(context, 2);
                    textItem.setLayoutMode(2);
                    textItem.updatePaddingAndLayout();
                }
            } else if (i2 == 3) {
                textItem.setBorderColor(i);
            }
            view.requestRender(1);
        }
    }

    /**
     * i goes unchanged to the setter chosen by i2: opacity, background progress or border width.
     */
    public void applyBorder(int i, int i2) {
        TextItem textItem = ItemHolder.getInstance().getSelectedTextItem();
        if (textItem instanceof TextItem) {
            if (i2 == 1) {
                textItem.setOpacity(i);
            } else if (i2 == 2) {
                textItem.setBackgroundProgress(i);
            } else if (i2 == 3) {
                textItem.setBorderWidth(i);
            }
            view.requestRender(1);
        }
    }
}
