package unnamed;

/**
 * View of the custom-sticker eraser panel (EditImagePresenter); adds nothing beyond
 * IBaseEditView.
 */
public interface FreeItemCallback extends IBaseEditView {
}
