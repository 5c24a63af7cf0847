package unnamed;

/**
 * adds nothing beyond PresenterView bound to EditImagePresenter
 */
public interface FreeItemCallback extends PresenterView<EditImagePresenter> {
}
