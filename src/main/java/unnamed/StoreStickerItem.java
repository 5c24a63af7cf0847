package unnamed;

import org.json.JSONObject;

/**
 * A font pack of font.json. Own keys: fontFile (file name in the pack folder), language; an entry
 * with "previewUrl" is an art font (MultiPartItem).
 */
public class StoreStickerItem extends StoreItem {
    public String fontFile;
    public String language;

    public static StoreStickerItem fromJson(JSONObject json) {
        StoreStickerItem item = json.has("previewUrl") ? MultiPartItem.create(json) : new StoreStickerItem();
        item.read(json);
        item.fontFile = json.optString("fontFile", null);
        item.language = json.optString("language", null);
        return item;
    }

    public String getFontFileName() {
        return fontFile != null ? fontFile : name + ".ttf";
    }
}
