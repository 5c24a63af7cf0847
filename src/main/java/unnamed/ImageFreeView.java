package unnamed;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * What the free-collage presenter asks of its screen (ImageFreeActivity).
 */
public interface ImageFreeView extends BaseView<ImageFreePresenter> {
    void invalidateItems();

    /** Posts a bottom-menu event (e.g. 6 opens the text panel). */
    void postMenuEvent(int event);

    void showFragment(Class fragmentClass, Bundle bundle, boolean animate, boolean stackable, boolean reload);

    void popFragment(Class fragmentClass);

    void showFreeMenu();

    void onMenuClose(boolean isSave);

    void showCropActivity();

    void removeTextFragment();

    void hideKeyboard();

    /** Only these photos are left; the others were deleted. */
    void onImagesDeleted(ArrayList<String> paths);

    /** No photo is left. */
    void onImageDeleted();
}
