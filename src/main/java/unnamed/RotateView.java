package unnamed;

/**
 * The batch background panel's view; adds nothing beyond BatchView.
 */
public interface RotateView extends BatchView {

}
