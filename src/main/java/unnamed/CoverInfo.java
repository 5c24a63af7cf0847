/*
 * Reads a store card's cover object. A null object, or a missing width or height, falls back to 1,
 * so size is always set.
 */
package unnamed;

import org.json.JSONObject;

/** Cover picture of a store card: {url, width, height, titleColor}. */
public class CoverInfo {
    public String url;
    public ImageSize size;
    public String titleColor;

    static CoverInfo fromJson(JSONObject json) {
        CoverInfo info = new CoverInfo();
        if (json == null) {
            info.size = new ImageSize(1, 1);
            return info;
        }
        // An absent key gives null here, not an empty string.
        info.url = json.optString("url", null);
        info.size = new ImageSize(json.optInt("width", 1), json.optInt("height", 1));
        info.titleColor = json.optString("titleColor", null);
        return info;
    }
}
