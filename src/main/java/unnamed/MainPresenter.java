package unnamed;

/**
 * Presenter of the home screen. The home's work sits in MainActivity; this carries the lifecycle.
 */
public class MainPresenter extends BasePresenter<MainView> {

    @Override
    public String getTag() {
        return "MainPresenter";
    }
}
