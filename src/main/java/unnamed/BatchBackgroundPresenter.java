package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.photoproc.glitems.GlItemUtils;

/**
 * Presenter of the batch background panel. Each choice is applied to every photo's background
 * at once; bgId is the panel's store id, saved as the chosen background.
 */
public class BatchBackgroundPresenter extends BaseBatchPresenter<RotateView> {

    public BatchBackgroundPresenter(String bgId) {
        lastId = bgId;
        curId = bgId;
    }

    /** A gallery image becomes the blurred background (mode 2) of every photo. */
    public void onPhotoSelected(Uri uri) {
        mode = 2;
        customUri = uri;
        GlItemUtils.loadBlurBackground(uri, blurLevel);
        applyBackground();
    }

    /** A plain colour in the given mode (1 colour, 4 white). */
    public void setColor(int mode, int color) {
        this.mode = mode;
        this.color = color;
        applyModeAndColor(mode, color);
    }

    /** The gradient at position becomes the background (mode 8). */
    public void setPattern(int position) {
        BackgroundItem gradientItem = PatternCatalog.getGradientAt(position);
        if (gradientItem == null) {
            return;
        }
        mode = 8;
        gradientPosition = position;
        customDrawable = DrawableFactory.createGradient(gradientItem.getStartColor(), gradientItem.getEndColor());
        applyBackground();
    }

    /** A pattern image, tiled (mode 16) or cropped to the card (mode 32). */
    public void setImageBackground(int mode, Uri uri) {
        this.mode = mode;
        patternUri = uri;
        applyBackground();
    }

    /** Blurs every photo's background at the current blur level. */
    public void enterBlurAdjust() {
        setBlurLevel(blurLevel);
    }

    /** The blur level (0 to 4) of the blurred background; a custom image is blurred again. */
    public void setBlurLevel(int level) {
        blurLevel = level;
        mode = 2;
        if (customUri != null) {
            GlItemUtils.loadBlurBackground(customUri, level);
        }
        applyBackground();
    }
}
