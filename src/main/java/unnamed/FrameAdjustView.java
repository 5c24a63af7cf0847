package unnamed;

/**
 * View of the frame adjust tab (FrameAdjustFragment).
 */
public interface FrameAdjustView extends IBaseEditView {
}
