package unnamed;

import org.json.JSONObject;

/**
 * One entry of a store config (sticker.json, bg.json, font.json, filter.json, template.json).
 * Keys shared by every config item: name, productId, activeType, id, order, localOrder,
 * recentOrder, startVersion, builtIn, recent, noExtension, pro, iconUrl, downloadUrl, thumbUrl,
 * fileCount, labelType, cover {url, width, height, titleColor} and detail (see StoreItemDetail).
 */
public class StoreItem {
    // Pack id; also the key of its lock flag in the unlock store
    public String name;
    // In-app SKU of a paid pack
    public String productId;
    // 0 free, 1 unlocked by a rewarded video, 2 bought, -1 hidden
    public int type;
    // -1 marks a placeholder row
    public int id;
    public int order;
    public int localOrder;
    public int recentOrder;
    // Lowest app version code that may show the item
    public int minVersion;
    public boolean builtIn;
    public boolean recent;
    // True when file names get no .png/.jpg suffix
    public boolean noExtension;
    public boolean pro;
    public String iconUrl;
    public String downloadUrl;
    public String thumbUrl;
    public int fileCount;
    public int labelType;
    public long downloadTime;
    // The item's own JSON, kept to restore detail pages
    public String json;
    public CoverInfo cover;
    public StoreItemDetail detail;
    public StoreLocaleInfo localeInfo;

    public boolean isAdUnlock() {
        return type == 1;
    }

    public boolean isPurchasable() {
        return type == 2;
    }

    // Offered only through the Pro subscription
    public boolean isPro() {
        return pro;
    }

    /** The pack's title in the app language (else English), or its name when it has none. */
    public String getTitle() {
        StickerDisplayInfo info = com.bumptech.glide.load.f.a(this);
        return info != null && info.title != null ? info.title : name;
    }

    /** Reads the keys every config item shares. */
    protected void read(JSONObject json) {
        this.json = json.toString();
        name = json.optString("name", null);
        productId = json.optString("productId", null);
        type = json.optInt("activeType");
        id = json.optInt("id");
        order = json.optInt("order");
        localOrder = json.optInt("localOrder");
        recentOrder = json.optInt("recentOrder");
        minVersion = json.optInt("startVersion");
        builtIn = json.optBoolean("builtIn");
        recent = json.optBoolean("recent");
        noExtension = json.optBoolean("noExtension");
        pro = json.optBoolean("pro");
        iconUrl = json.optString("iconUrl", null);
        downloadUrl = json.optString("downloadUrl", null);
        thumbUrl = json.optString("thumbUrl", null);
        fileCount = json.optInt("fileCount");
        labelType = json.optInt("labelType");
        cover = CoverInfo.fromJson(json.optJSONObject("cover"));
        detail = StoreItemDetail.fromJson(json.optJSONObject("detail"));
    }
}
