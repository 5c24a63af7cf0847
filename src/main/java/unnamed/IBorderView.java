package unnamed;

/**
 * View of the border panel (BorderFragment).
 */
public interface IBorderView extends IBaseEditView {
}
