package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;

/**
 * What the grid editor's panels and canvas ask of their host activity beyond ImageEditView:
 * the collage and grid-add menus, sticker seek bar, align lines and text-panel events.
 */
public interface EditPanelListener {
    boolean isNotShowingTattoo();

    void showCollageMenu(boolean isShowAnimation);

    void hideCollageMenu(boolean isChecked);

    void updateSeekBarProgress();

    void setItemDragging(boolean isDragging);

    void setAlignLinesVisible(boolean vertical, boolean horizontal);

    void notifyItemChanged(GraphicsItem item);

    void postEditEvent(int type);

    void setGridAddVisible(boolean visible);
}
