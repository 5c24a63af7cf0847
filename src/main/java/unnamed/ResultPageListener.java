package unnamed;

/**
 * The result page's side for its panels: back handling, panel visibility and the home button.
 */
public interface ResultPageListener {
    boolean handleBackPressed();

    void onVisibilityChanged(boolean show);

    void showHomeButton();
}
