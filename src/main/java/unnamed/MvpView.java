package unnamed;

/**
 * View of the picker-style screens; its presenter may ask it to open another screen.
 */
public interface MvpView<P> {
    void openActivity(Class<?> clz);
}
