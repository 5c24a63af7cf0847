package unnamed;

import java.util.List;

/** View of the photo selector screen (ImageSelectorActivity), driven by ImageSelectorPresenter. */
public interface SelectorView extends MvpView<ImageSelectorPresenter> {
    void setCurrentPosition(int position);

    void setDoneEnabled(boolean enabled);

    void setSelectedCount(int count);

    int getSelectedCount();

    void setCheckedPaths(List<String> paths);

    void addPath(String path);
}
