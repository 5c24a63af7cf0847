package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * An art font of assets/artfont.json. Besides the store keys it has fontName (the font file),
 * remoteUrl (empty for a font shipped in assets/fonts), packageName (the store pack that holds a
 * downloaded font) and key (the preference key that unlocks it, the pack name by default).
 */
public class FontInfo extends StoreStickerItem {
    public String key;
    public String fontName;
    public String remoteUrl;
    public String packageName;
    // Position in the art font list; 0 is the leading "no art font" row
    public int index;

    public static FontInfo fromJson(JSONObject json) {
        FontInfo info = new FontInfo();
        info.read(json);
        info.fontFile = json.optString("fontFile", null);
        info.fontName = json.optString("fontName", null);
        info.remoteUrl = json.optString("remoteUrl", null);
        info.packageName = json.optString("packageName", info.name);
        info.key = json.optString("key", info.name);
        return info;
    }

    public String getFontName() {
        return fontName;
    }

    /** What FontLoader opens: the asset font name, or the downloaded font's path. */
    public String getFontId() {
        return TextUtils.isEmpty(remoteUrl) ? fontName
                : StoragePaths.getFontPath(packageName) + File.separator + fontName;
    }

    public int getIndex() {
        return index;
    }
}
