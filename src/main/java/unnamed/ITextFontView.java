package unnamed;

import java.util.List;

/**
 * The text font panel as its presenter sees it: the art font list and its download progress.
 */
public interface ITextFontView {
    void onSpecialFontsLoaded(List<FontInfo> fonts);

    /** Marks the art font at this list position as downloading. */
    void showSpecialFontProgress(int position);

    /** Applies the art font at this list position once it is downloaded. */
    void applySpecialFont(int position);

    void requestRender(int mode);
}
