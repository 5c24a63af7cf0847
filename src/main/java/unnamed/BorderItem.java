package unnamed;

/**
 * One frame of the border list: its name, icon url and badge (1 = show the badge icon).
 */
public class BorderItem {
    public String name;
    public String iconUrl;
    public int badgeType;

    public String getName() {
        return name;
    }
}
