package unnamed;

/**
 * View contract tied to PhotoPresenter; it declares nothing beyond BaseView.
 */
public interface PhotoListener extends BaseView<PhotoPresenter> {}
