package unnamed;

import org.json.JSONObject;

/**
 * A filter pack of filter.json: files name1..nameN (fileCount) under downloadUrl, thumbnails
 * under thumbUrl. Own keys: coverColor, themeColor, namePrefix (shown as "F1-F12").
 */
public class FilterConfig extends StoreItem {
    public String coverColor;
    public String themeColor;
    public String namePrefix;

    public static FilterConfig fromJson(JSONObject json) {
        FilterConfig item = new FilterConfig();
        item.read(json);
        item.coverColor = json.optString("coverColor", null);
        item.themeColor = json.optString("themeColor", null);
        item.namePrefix = json.optString("namePrefix", "F");
        return item;
    }
}
