package unnamed;

/**
 * View contract tied to FreeBorderPresenter; it declares nothing beyond BaseView.
 */
public interface PhotoListener extends BaseView<FreeBorderPresenter> {}
