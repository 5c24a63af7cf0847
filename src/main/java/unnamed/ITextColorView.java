package unnamed;

/**
 * The text colour panel as its presenter sees it.
 */
public interface ITextColorView {
    /** Redraws the item view after the text item changed. */
    void requestRender(int mode);
}
