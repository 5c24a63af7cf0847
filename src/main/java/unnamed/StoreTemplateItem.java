/*
 * Turns a template pack's JSON into an item. First come the inherited fields through read, then
 * the template's own numbers and flags, then two arrays: sticker images into textItems and text
 * boxes into textTemplates. Numbers missing from the JSON become 0, except the image size, which
 * falls back to 1. parse starts from a saved string and gives null when the text is null or
 * JSONObject rejects it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A template (frame) pack of template.json. Own keys: category (2 story), photoCount, imageWidth,
 * imageHeight, maskVisible, textItems (FrameSticker) and textTemplates (TextTemplateItem).
 */
public class StoreTemplateItem extends StoreItem {
    public int category;
    public int photoCount;
    public ImageSize imageSize;
    public boolean maskVisible;
    // Sticker images the template places
    public List<FrameSticker> textItems = new ArrayList<>();
    // Text boxes the template places
    public List<TextTemplateItem> textTemplates = new ArrayList<>();

    public static StoreTemplateItem fromJson(JSONObject json) {
        StoreTemplateItem item = new StoreTemplateItem();
        item.read(json);
        // A missing category or photoCount reads as 0.
        item.category = json.optInt("category");
        item.photoCount = json.optInt("photoCount");
        // Each missing dimension defaults to 1 on its own, so a JSON with only imageWidth 1080
        // gives 1080x1.
        item.imageSize = new ImageSize(json.optInt("imageWidth", 1), json.optInt("imageHeight", 1));
        // A missing key reads as false, which hides the mask.
        item.maskVisible = json.optBoolean("maskVisible");
        JSONArray stickers = json.optJSONArray("textItems");
        // The null check sits in the loop condition, so a missing textItems array adds nothing;
        // entries that are not objects are skipped.
        for (int i = 0; stickers != null && i < stickers.length(); i++) {
            JSONObject o = stickers.optJSONObject(i);
            if (o != null) {
                FrameSticker sticker = new FrameSticker();
                sticker.text = o.optString("text", null);
                // Missing height, width and spacing become 0, and a missing text stays null.
                sticker.height = (float) o.optDouble("height", 0);
                sticker.width = (float) o.optDouble("width", 0);
                sticker.spacing = (float) o.optDouble("spacing", 0);
                item.textItems.add(sticker);
            }
        }
        JSONArray texts = json.optJSONArray("textTemplates");
        for (int i = 0; texts != null && i < texts.length(); i++) {
            JSONObject o = texts.optJSONObject(i);
            if (o != null) {
                TextTemplateItem text = new TextTemplateItem();
                text.text = o.optString("text", null);
                // Every box edge and offset defaults to 0, so a box with no coordinates has left
                // 0.
                text.left = (float) o.optDouble("left", 0);
                text.top = (float) o.optDouble("top", 0);
                text.right = (float) o.optDouble("right", 0);
                text.bottom = (float) o.optDouble("bottom", 0);
                text.offsetXPercent = (float) o.optDouble("offsetXPercent", 0);
                text.offsetYPercent = (float) o.optDouble("offsetYPercent", 0);
                text.alignment = o.optString("alignment", null);
                // A missing textSize reads as 0, and the string fields below stay null when
                // absent.
                text.textSize = o.optInt("textSize");
                text.textColor = o.optString("textColor", null);
                text.fontName = o.optString("fontName", null);
                item.textTemplates.add(text);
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
