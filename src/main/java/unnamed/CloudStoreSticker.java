package unnamed;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.CollageMakerApplication;

import org.json.JSONObject;

/**
 * A sticker or tattoo pack of sticker.json (entry "type" 1). Own keys: stickerType (1 sticker,
 * 2 tattoo), columns, width, ratio, needMultiply, proCount.
 */
public class CloudStoreSticker extends StoreItem {
    public int stickerType;
    public int columns;
    public int width;
    public float ratio;
    public boolean needMultiply;
    // Number of stickers the pack shows as Pro only
    public int proCount;
    // Tab index in the sticker panel, -1 until set
    public int uiPosition = -1;

    public static CloudStoreSticker fromJson(JSONObject json) {
        CloudStoreSticker item = new CloudStoreSticker();
        item.read(json);
        item.stickerType = json.optInt("stickerType", 1);
        item.columns = json.optInt("columns", 4);
        item.width = json.optInt("width");
        item.ratio = (float) json.optDouble("ratio", 1);
        item.needMultiply = json.optBoolean("needMultiply");
        item.proCount = json.optInt("proCount");
        return item;
    }

    public boolean isUnlocked() {
        CollageMakerApplication app = CollageMakerApplication.getInstance();
        return !f.a(app, name) || f.g(app);
    }
}
