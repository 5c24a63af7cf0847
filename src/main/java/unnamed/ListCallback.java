package unnamed;

import java.util.ArrayList;

/**
 * View side of ImageGalleryPresenter, which pushes a title and a list of items into it and tells
 * it when an image replacement starts and ends.
 */
public interface ListCallback extends IBaseEditView {
    void setTitle(String title);

    void setItems(ArrayList<String> items);

    void onNextItemSelected();

    void onReplaceStarted();

    void onReplaceFinished();
}
