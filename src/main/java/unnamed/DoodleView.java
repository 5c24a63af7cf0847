package unnamed;

/**
 * View of the doodle panel (ImageDoodleFragment).
 */
public interface DoodleView extends IBaseEditView {
}
