package unnamed;

import android.os.Bundle;

/**
 * What an edit presenter may ask of its screen, shared by the grid editor activity and its edit
 * panels: panel (fragment) control, the host's bars and views, and the edit-layout overlay.
 */
public interface IBaseEditView extends BaseView {
    void onEditStateChanged(boolean enabled);

    boolean isFragmentShown(Class fragmentClass);

    void showFragment(Class fragmentClass, Bundle bundle, boolean removeCurrent, boolean addToBackStack,
                      boolean showPlaceholderForSave);

    void popFragment(Class fragmentClass);

    void setTopToolbarEnabled(boolean enabled);

    void setBottomToolbarEnabled(boolean enabled);

    void setToolsMenuEditMode(boolean enabled);

    void setAddButtonEnabled(boolean enabled);

    void showBottomLayout();

    void showBackgroundView();

    void hideBackgroundView();

    void showItemView();

    void hideItemView();

    void showDoodleView();

    void hideDoodleView();

    void hideItemControls();

    void setOverlayButtonVisible(boolean visible);

    void setItemScaleDisallowed(boolean disallowed);

    void setItemBackgroundOnly(boolean enabled);

    void refresh();

    void invalidateItems();

    void onSelectionIndex(int index);

    void changeDisplaySize(int width, int height);

    void resetEditLayout();

    void resetEditLayoutState();

    void setEditLayoutState(int state);

    boolean isEditLayoutActive();
}
