package unnamed;

/**
 * The free collage's ratio panel.
 */
public interface RatioView2 extends BaseView<RatioPresenter2> {
}
