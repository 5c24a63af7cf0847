package unnamed;

/**
 * The home screen as its presenter sees it.
 */
public interface MainView extends BaseView<MainPresenter> {
    void showProgress();

    void hideProgress();
}
