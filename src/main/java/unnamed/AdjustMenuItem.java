package unnamed;

/**
 * One tool of the adjust menu: its title string and icon drawable.
 */
public class AdjustMenuItem {
    final int titleRes;
    final int iconRes;

    public AdjustMenuItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }
}
