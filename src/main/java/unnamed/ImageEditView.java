package unnamed;

import com.jalralin.collagemaker.photoproc.graphicsitems.GridImageItem;

import java.util.ArrayList;

/**
 * View of the grid edit screen (ImageEditActivity): what ImageEditPresenter and BasePresenter2 ask
 * of it beyond the calls shared with the edit panels (IBaseEditView).
 */
public interface ImageEditView extends IBaseEditView {
    void startCropPhoto();

    void setToolsMenuMode(int mode);

    void refreshLayers();

    // Once the grid is loaded: opens the panel the store asked for, or the custom sticker menu again
    void restoreLastPanel();

    void refreshBackground();

    void refreshMenu();

    void refreshToolbar();

    void refreshBottomBar();

    void updateSingleLayout();

    void updateGridLayout();

    void setLayoutChanged(boolean changed);

    void setTemplateMode(int mode);

    void setSinglePhotoMode(boolean single);

    void setCanvasInteractive(boolean interactive);

    void setSelectedGridItem(GridImageItem item);

    void setFitOptionVisible(boolean visible);

    void setStickerTabVisible(boolean visible);

    void updateCustomStickerMenu(boolean visible);

    void setTextMenuVisible(boolean visible);

    void showTextEditor();

    void hideTextEditor();

    void hideTextOptions();

    void startCropCustomSticker();

    void showUpgradeMenu(boolean show);

    void showLoading();

    void hideLoading();

    void removeSelectedItem();

    void onPhotoGridNotLoaded();

    void reloadPhotoGrid(StoreTemplateItem template, ArrayList<String> paths);

    void reloadPhotoList(ArrayList<String> paths);
}
