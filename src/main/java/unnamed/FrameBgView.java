package unnamed;

/**
 * View of the frame background list tab (FrameBgListFragment).
 */
public interface FrameBgView extends IBaseEditView {
}
