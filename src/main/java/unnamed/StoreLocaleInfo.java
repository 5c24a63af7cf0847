/*
 * Reads per-language display texts from JSON into a map keyed by language code, and
 * StoreItemDetail also uses this reading.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Texts per language code: {"displayInfos": {"en": {title, subtitle, price}, ...}}. */
public class StoreLocaleInfo {
    public Map<String, StickerDisplayInfo> displayInfos = new HashMap<>();

    public static StoreLocaleInfo fromJson(JSONObject json) {
        StoreLocaleInfo info = new StoreLocaleInfo();
        if (json != null) {
            readDisplayInfos(json.optJSONObject("displayInfos"), info.displayInfos);
        }
        return info;
    }

    /**
     * Adds to out rather than replacing it, so later duplicate keys overwrite earlier ones;
     * {"en":{...},"fr":"x"} adds only "en".
     */
    static void readDisplayInfos(JSONObject json, Map<String, StickerDisplayInfo> out) {
        if (json == null) {
            return;
        }
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String lang = it.next();
            JSONObject item = json.optJSONObject(lang);
            if (item != null) {
                out.put(lang, StickerDisplayInfo.fromJson(item));
            }
        }
    }
}
