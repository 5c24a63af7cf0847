package unnamed;

/** View of a batch editing panel: the batch presenters ask it to redraw the photo cards. */
public interface BatchView {
    void refresh();
}
