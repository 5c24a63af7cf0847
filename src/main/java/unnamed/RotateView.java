package unnamed;

/**
 * Adds nothing beyond MvpView typed to BatchBackgroundPresenter.
 */
public interface RotateView extends MvpView<BatchBackgroundPresenter> {

}
