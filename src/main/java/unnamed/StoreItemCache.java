package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store items that ship with the app and are never downloaded: the colour palettes
 * "color_morandi" and "color_trendy", unlocked by a rewarded video.
 */
public final class StoreItemCache {
    private static final List<StoreItem> ITEMS = Arrays.asList(create("color_morandi"), create("color_trendy"));

    private StoreItemCache() {
    }

    private static StoreItem create(String name) {
        StoreItem item = new StoreItem();
        item.name = name;
        item.type = 1;
        item.builtIn = true;
        return item;
    }

    public static List<StoreItem> getAllItems() {
        return new ArrayList<>(ITEMS);
    }

    public static StoreItem getItem(String name) {
        for (StoreItem item : ITEMS) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }
}
