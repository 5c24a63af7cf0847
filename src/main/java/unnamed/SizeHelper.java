package unnamed;

/**
 * Tells the item view whether dragging a photo snaps it to the edges of its cell.
 */
public interface SizeHelper {
    boolean isSnapEnabled();
}
