package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds the gradient drawables of backgrounds and text fills.
 */
public class DrawableFactory {

    // A two-colour gradient from top to bottom.
    public static GradientDrawable createGradient(int startColor, int endColor) {
        return createGradient(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    }

    public static GradientDrawable createGradient(GradientDrawable.Orientation orientation, int[] colors) {
        return new GradientDrawable(orientation, colors);
    }

    // Copies the colours with their alpha set to alpha (0..1) of opaque.
    public static int[] withAlpha(int[] colors, float alpha) {
        int[] out = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            out[i] = Color.argb((int) (alpha * 255), Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]));
        }
        return out;
    }
}
