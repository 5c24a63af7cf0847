package unnamed;

/**
 * The text background panel as its presenter sees it.
 */
public interface TextBackgroundView {
    /** Shows the current item's background opacity again. */
    void refreshOpacity();

    void requestRender(int mode);
}
