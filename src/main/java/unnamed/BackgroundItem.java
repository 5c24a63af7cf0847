/*
 * Holds a gradient background as a PatternItem whose drawable, orientation and colour array are
 * fixed at construction; the start and end colours come from the ends of that array.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * A built-in gradient background: its thumbnail drawable, and the direction and colours the
 * gradient is drawn with.
 */
public class BackgroundItem extends PatternItem {
    private final int drawableRes;
    private final GradientDrawable.Orientation orientation;
    private final int[] colors;

    public BackgroundItem(int drawableRes, GradientDrawable.Orientation orientation, int[] colors) {
        this.drawableRes = drawableRes;
        this.orientation = orientation;
        this.colors = colors;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * The array must not be empty; for colours {a, b, c} start is a and end is c, and one colour
     * gives both.
     */
    public int getStartColor() {
        return colors[0];
    }

    public int getEndColor() {
        return colors[colors.length - 1];
    }
}
