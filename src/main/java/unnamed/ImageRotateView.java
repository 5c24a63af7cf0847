package unnamed;

/**
 * The rotate panel as its presenter sees it.
 */
public interface ImageRotateView extends IBaseEditView {
    void setZoomInEnabled(boolean enabled);

    void setZoomOutEnabled(boolean enabled);
}
