package unnamed;

/**
 * A screen's side of the presenter pair: the activity or fragment that its presenter P drives.
 */
public interface BaseView<P> {
}
