package unnamed;

/**
 * View of a batch tool panel driven by presenter P; it refreshes the photo cards like any
 * BatchView.
 */
public interface BatchToolsView<P> extends BatchView {
}
