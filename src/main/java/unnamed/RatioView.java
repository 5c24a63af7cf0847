package unnamed;

/**
 * The ratio panel as its presenter sees it.
 */
public interface RatioView extends IBaseEditView {
}
