package unnamed;

/**
 * View of the frame background editor (FrameBackgroundFragment).
 */
public interface FrameBackgroundView extends IBaseEditView {
}
