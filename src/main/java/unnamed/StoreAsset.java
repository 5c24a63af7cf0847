package unnamed;

import org.json.JSONObject;

/** A background pack of bg.json. */
public class StoreAsset extends StoreItem {
    // A tiled pattern pack: its list entry opens the background panel in mode 32
    public boolean pattern;

    public static StoreAsset fromJson(JSONObject json) {
        StoreAsset item = new StoreAsset();
        item.read(json);
        item.pattern = json.optBoolean("pattern");
        return item;
    }
}
