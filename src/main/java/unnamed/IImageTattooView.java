package unnamed;

/**
 * View of the tattoo edit screen (ImageTattooFragment).
 */
public interface IImageTattooView extends IBaseEditView {
    void onReset();

    void setPreviewClickable(boolean clickable);

    /** Closes the tattoo screen. */
    void removeFromStack();
}
