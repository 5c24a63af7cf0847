package unnamed;

/**
 * The free collage's background panels (list and detail).
 */
public interface BackgroundView2 extends BaseView<BackgroundPresenter> {
    /** Redraws the canvas. */
    void invalidateItems();
}
