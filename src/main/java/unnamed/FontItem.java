package unnamed;

/**
 * One row of the text font list: a display name and the font's path (asset name or file), with
 * the store pack it came from, if any.
 */
public class FontItem {
    public String name;
    public String path;
    public String packageName;
    public String productId;
    public int activeType;
    // Newest-first sort key (file time or store update time)
    public long time;

    public FontItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public FontItem(String name, String path, long time) {
        this(name, path);
        this.time = time;
    }

    public FontItem(String name, String path, String packageName, String productId, int activeType, long time) {
        this(name, path, time);
        this.packageName = packageName;
        this.productId = productId;
        this.activeType = activeType;
    }
}
