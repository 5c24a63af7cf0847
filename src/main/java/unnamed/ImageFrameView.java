package unnamed;

/**
 * View of the frame panel and its frame-type tab (ImageFrameFragment, ImageFrameFragment2).
 */
public interface ImageFrameView extends IBaseEditView {
}
