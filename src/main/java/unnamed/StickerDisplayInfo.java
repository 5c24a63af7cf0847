package unnamed;

import org.json.JSONObject;

/** Texts of a store item in one language: {title, subtitle, price}. */
public class StickerDisplayInfo {
    public String title;
    public String subtitle;
    // Default price text; a "[...]" part is replaced by the store's price
    public String price;

    static StickerDisplayInfo fromJson(JSONObject json) {
        StickerDisplayInfo info = new StickerDisplayInfo();
        info.title = json.optString("title", null);
        info.subtitle = json.optString("subtitle", null);
        info.price = json.optString("price", null);
        return info;
    }
}
