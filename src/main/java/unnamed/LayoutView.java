package unnamed;

/**
 * The layout (grid template) panel as its presenter sees it.
 */
public interface LayoutView extends IBaseEditView {
}
