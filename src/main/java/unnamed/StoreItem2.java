package unnamed;

/**
 * One entry of a background list: a built-in pattern group (letter, title and icon resources) or
 * a downloaded background pack (asset).
 */
public class StoreItem2 {
    public String letter;
    public String name;
    public String title;
    public int titleRes;
    public int iconRes;
    public String iconUrl;
    // Set for a store pack; null for a built-in group
    public StoreAsset asset;
    public boolean isStoreItem;

    public StoreItem2(String letter, String name, int titleRes, int iconRes) {
        this.letter = letter;
        this.name = name;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public StoreItem2(StoreAsset asset) {
        this.asset = asset;
        this.name = asset.name;
        this.title = asset.getTitle();
        this.iconUrl = asset.iconUrl;
        this.isStoreItem = true;
    }
}
