/*
 * Parses store configuration JSON into a version number, the cloud stickers the given app version
 * may show, and an optional sale item. Items are chosen by their type field; entries that are not
 * objects or lack a type are skipped. Null input returns null, while malformed JSON or a missing
 * version or items array throws JSONException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreConfig {
    public int version;
    public List<CloudStoreSticker> items;
    /**
     * Set by a type 0 item whose startVersion is at most appVersion; a later qualifying item
     * replaces an earlier one.
     */
    public ExtraConfig saleItem;

    public static StoreConfig parse(String jsonStr, int appVersion) throws JSONException {
        if (jsonStr == null) {
            return null;
        }
        StoreConfig config = new StoreConfig();
        JSONObject jsonObject = new JSONObject(jsonStr);
        config.version = jsonObject.getInt("version");
        JSONArray items = jsonObject.getJSONArray("items");
        int length = items.length();
        List<CloudStoreSticker> fontItems = new ArrayList<>(length);
        // The list is attached before the loop, so additions go straight into config.items.
        config.items = fontItems;
        for (int i = 0; i < length; i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                StoreItem storeItem = null;
                int type = item.optInt("type", -1);
                if(type!=-1) {
                    // Types other than 0, 1 and 2 are ignored.
                    switch (type) {
                        case 0: //sale item
                            ExtraConfig sale = new ExtraConfig();
                            sale.type = item.optInt("type");
                            // startVersion defaults to 0. With appVersion 10, a startVersion of 12
                            // is dropped and a startVersion of 10 is kept.
                            sale.minVersion = item.optInt("startVersion");
                            sale.localeInfo = StoreLocaleInfo.fromJson(item.optJSONObject("salePage"));
                            storeItem = sale;
                            if (storeItem != null && appVersion >= storeItem.minVersion) {
                                config.saleItem = (ExtraConfig)storeItem;
                            }
                            break;
                        case 1: // from cloud
                            storeItem = CloudStoreSticker.fromJson(item);
                            // Stickers above the app version are dropped. fromJson must not return
                            // null here, since minVersion is read directly.
                            if (appVersion >= storeItem.minVersion) {
                                ((List) fontItems).add(storeItem);
                            }
                        break;
                        case 2: // offline Store
                            storeItem = new OfflineStoreItem();
                            storeItem.type = item.optInt("type");
                            storeItem.minVersion = item.optInt("startVersion");
                            item.optString("mainPageIcon");
                            item.optInt("mainPageIconWidth", 0);
                            item.optInt("mainPageIconHeight", 0);
                            if (storeItem != null) {
                                int startVersion = storeItem.minVersion;
                            }
                            break;
                        }
                }
            }
        }
        return config;
    }
}
