/*
 * Builds background entries whose uri points at one of the app's drawable resources, resolved
 * through the application instance; gradients also keep their orientation and colours.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

import com.jalralin.collagemaker.CollageMakerApplication;

/** Makes the built-in entries of PatternCatalog; each shows its drawable resource as thumbnail. */
public class BackgroundFactory {

    public static PatternItem createPattern(int drawableRes) {
        PatternItem item = new PatternItem();
        item.uri = DensityUtils.getResourceUri(CollageMakerApplication.getInstance(), drawableRes);
        return item;
    }

    public static BackgroundItem createGradient(int drawableRes, GradientDrawable.Orientation orientation,
            int[] colors) {
        BackgroundItem item = new BackgroundItem(drawableRes, orientation, colors);
        // The drawable is kept in the item and also turned into its uri, so both name the same
        // resource.
        item.uri = DensityUtils.getResourceUri(CollageMakerApplication.getInstance(), drawableRes);
        return item;
    }
}
