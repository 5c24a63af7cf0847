package unnamed;

import org.json.JSONObject;

/**
 * An art font of font.json: a preview picture (previewUrl) plus, unless "fontType" is -1, a font
 * file.
 */
public class MultiPartItem extends StoreStickerItem {
    public String previewUrl;
    // Hides StoreItem.type: -1 when the art font has no font file (key "fontType")
    public int type;

    static MultiPartItem create(JSONObject json) {
        MultiPartItem item = new MultiPartItem();
        item.previewUrl = json.optString("previewUrl", null);
        item.type = json.optInt("fontType");
        return item;
    }

    public String getPreviewFileName() {
        return name + ".png";
    }
}
