package unnamed;

/**
 * Told which axes of a dragged photo are aligned with its cell centre, to show the guides.
 */
public interface OverlayCallback {
    void onChanged(boolean alignedX, boolean alignedY);
}
