package unnamed;

import java.util.ArrayList;

/**
 * Host of a gallery group view (photo picker screen or in-editor gallery): told of picks, folder
 * changes and camera requests.
 */
public interface GalleryListener {
    /** The folder list was shown (true) or hidden (false). */
    void updateSignIcon(boolean sign);

    void onFolderChanged(String path);

    void onFolderRemoved(String folderName);

    void onImagesSelected(ArrayList<String> selectedPaths, String selectedPath);

    void processSelectedImages(ArrayList<String> selectedPaths, String selectedPath);

    void onPathChosen(String path);

    void onCameraRequested(int requestCode);

    int getSelectedItemIndex();

    boolean shouldShowBackButton();
}
