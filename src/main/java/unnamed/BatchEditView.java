package unnamed;

import java.util.ArrayList;

/**
 * View of the batch editor screen.
 */
public interface BatchEditView {
    /** The photos are loaded; failed holds the paths that could not be. */
    void onImagesLoaded(ArrayList<String> failed);

    /** No photo is left to edit. */
    void onImagesDeleted();

    void refreshLayoutView();

    void updateLayoutView(String msg);

    /** The photo cards changed and are drawn again. */
    void notifyCardsChanged();
}
