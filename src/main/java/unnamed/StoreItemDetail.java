/*
 * Builds a store item's detail page from its JSON: cover link and size, download size text,
 * per-language texts and an ordered list of preview images with their sizes. Missing widths and
 * heights default to 1. The language texts are parsed by StoreLocaleInfo.readDisplayInfos into
 * this object's own map.
 */
package unnamed;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail page of a store item: {coverUrl, coverWidth, coverHeight, size, displayInfos: {lang:
 * {title, subtitle, price}}, previews: [{url, width, height}]}.
 */
public class StoreItemDetail {
    public String coverUrl;
    public ImageSize coverSize;
    // Download size text shown on the detail page
    public String size;
    public Map<String, StickerDisplayInfo> displayInfos = new HashMap<>();
    public List<Pair<String, ImageSize>> previews = new ArrayList<>();

    static StoreItemDetail fromJson(JSONObject json) {
        StoreItemDetail detail = new StoreItemDetail();
        // A null json still gets a 1x1 cover size; coverUrl and size stay null, and both
        // collections stay empty.
        if (json == null) {
            detail.coverSize = new ImageSize(1, 1);
            return detail;
        }
        detail.coverUrl = json.optString("coverUrl", null);
        detail.coverSize = new ImageSize(json.optInt("coverWidth", 1), json.optInt("coverHeight", 1));
        detail.size = json.optString("size", null);
        // Fills detail.displayInfos in place; a missing displayInfos object leaves it empty.
        StoreLocaleInfo.readDisplayInfos(json.optJSONObject("displayInfos"), detail.displayInfos);
        JSONArray previews = json.optJSONArray("previews");
        if (previews != null) {
            for (int i = 0; i < previews.length(); i++) {
                JSONObject preview = previews.optJSONObject(i);
                // Entries that are not objects are skipped, so [{...}, 5, {...}] gives two
                // previews, still in array order.
                if (preview != null) {
                    // A preview without "url" gets an empty string here, not null.
                    detail.previews.add(new Pair<>(preview.optString("url"),
                            new ImageSize(preview.optInt("width", 1), preview.optInt("height", 1))));
                }
            }
        }
        return detail;
    }
}
