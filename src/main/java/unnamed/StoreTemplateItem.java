package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template (frame) pack of template.json. Own keys: category (2 story), photoCount, imageWidth,
 * imageHeight, maskVisible, textItems [{fontFile}].
 */
public class StoreTemplateItem extends StoreItem {
    public int category;
    public int photoCount;
    public ImageSize imageSize;
    public boolean maskVisible;
    public List<StoreTemplateEntry> textItems = new ArrayList<>();

    public static StoreTemplateItem fromJson(JSONObject json) {
        StoreTemplateItem item = new StoreTemplateItem();
        item.read(json);
        item.category = json.optInt("category");
        item.photoCount = json.optInt("photoCount");
        item.imageSize = new ImageSize(json.optInt("imageWidth", 1), json.optInt("imageHeight", 1));
        item.maskVisible = json.optBoolean("maskVisible");
        JSONArray texts = json.optJSONArray("textItems");
        if (texts != null) {
            for (int i = 0; i < texts.length(); i++) {
                JSONObject text = texts.optJSONObject(i);
                if (text != null) {
                    StoreTemplateEntry entry = new StoreTemplateEntry();
                    entry.fontFile = text.optString("fontFile", null);
                    item.textItems.add(entry);
                }
            }
        }
        return item;
    }

    /** Restores an item from its saved JSON; null when it cannot be read. */
    public static StoreTemplateItem parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isMaskVisible() {
        return maskVisible;
    }
}
