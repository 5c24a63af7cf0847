package unnamed;

import java.util.ArrayList;

/**
 * View side of ImageGalleryPresenter, which pushes a title and a list of items into it.
 */
public interface ListCallback extends PresenterView<ImageGalleryPresenter> {
    void setTitle(String title);

    void setItems(ArrayList<String> items);
}
