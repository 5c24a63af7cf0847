package unnamed;

import org.json.JSONObject;

/** A background pack of bg.json. */
public class StoreAsset extends StoreItem {
    public static StoreAsset fromJson(JSONObject json) {
        StoreAsset item = new StoreAsset();
        item.read(json);
        return item;
    }
}
