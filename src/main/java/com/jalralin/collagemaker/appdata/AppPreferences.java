package com.jalralin.collagemaker.appdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import java.io.File;
import java.util.UUID;

/**
 * The app's settings store. Values that exist once for the single-photo editor and once for the
 * multi-photo grid take a boolean "single" argument; the key then ends with "Single". The
 * two-argument forms are the multi-photo (and batch editor) values.
 */
public class AppPreferences {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String key(String name, boolean single) {
        return single ? name + "Single" : name;
    }

    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        editor.apply();
    }

    // ---- saving ----

    /** Public folder the app saves into; pack folders (.sticker, .frame ...) sit below it. */
    public static String defaultSaveDir() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "PhotoGridMaker").getAbsolutePath();
    }

    public static String getSaveDir(Context context) {
        return getPreferences(context).getString("SavePath", defaultSaveDir());
    }

    public static void setSaveDirectory(Context context, String dir) {
        put(context, "SavePath", dir);
    }

    public static int getSavedCount(Context context) {
        return getPreferences(context).getInt("SaveCount", 0);
    }

    public static void setSavedCount(Context context, int count) {
        put(context, "SaveCount", count);
    }

    public static boolean isHighQualityEnabled(Context context) {
        return getPreferences(context).getBoolean("HighQuality", false);
    }

    public static String getMaterialId(Context context) {
        return getPreferences(context).getString("MaterialId", "");
    }

    public static String getFilterName(Context context, boolean single) {
        return getPreferences(context).getString(key("FilterName", single), "");
    }

    // ---- user flow, rating, device ----

    /** The last UserFlow step logged (a NavigationAction ordinal), or 100 once the flow is done. */
    public static int getUserFlag(Context context) {
        return getPreferences(context).getInt("UserFlowStep", -1);
    }

    public static void setUserFlag(Context context, int step) {
        put(context, "UserFlowStep", step);
    }

    public static String getGpuModel(Context context) {
        return getPreferences(context).getString("gpuModel", "");
    }

    public static int getRateCounter(Context context) {
        return getPreferences(context).getInt("RateCounter", 0);
    }

    public static void setRateCounter(Context context, int count) {
        put(context, "RateCounter", count);
    }

    public static boolean isRated(Context context) {
        return getPreferences(context).getBoolean("isRated", false);
    }

    public static void setRated(Context context, boolean rated) {
        put(context, "isRated", rated);
    }

    /** A random id made on first use, for error reports. */
    public static String getDeviceId(Context context) {
        String id = getPreferences(context).getString("DeviceId", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            put(context, "DeviceId", id);
        }
        return id;
    }

    public static String getLanguage(Context context) {
        return getPreferences(context).getString("language", "");
    }

    /** Size of the app's cache folder, formatted for display (e.g. "1.2 MB"). */
    public static String getCacheSize(Context context) {
        return Formatter.formatShortFileSize(context, sizeOf(context.getCacheDir()));
    }

    private static long sizeOf(File file) {
        if (file == null) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /** Debug switch per ad network ("Admob", "Fan"); on unless turned off. */
    public static boolean isAdEnabled(Context context, String network) {
        return getPreferences(context).getBoolean("AdEnabled_" + network, true);
    }

    /** Set once the user has been asked for storage access; later requests explain first. */
    public static boolean hasDeniedStoragePermission(Context context) {
        return getPreferences(context).getBoolean("HasDeniedStorageAccess", false);
    }

    public static void setDeniedStoragePermission(Context context, boolean denied) {
        put(context, "HasDeniedStorageAccess", denied);
    }

    public static boolean hasDeleted(Context context, String name) {
        return getPreferences(context).getBoolean("hasDelete_" + name, false);
    }

    // ---- new marks and one-time hints ----

    /** The new badge on the "Store" entry of the background lists. */
    public static void setShowStoreNew(Context context, boolean show) {
        put(context, "EnableMoreNew", show);
    }

    /** Filter lists scroll once to the store filters. */
    public static boolean shouldScrollToNewFilters(Context context) {
        return getPreferences(context).getBoolean("EnableScrollToNewFilter", true);
    }

    public static void setScrollToNewFilters(Context context, boolean scroll) {
        put(context, "EnableScrollToNewFilter", scroll);
    }

    public static void setShowLayoutNewMark(Context context, int layoutId, boolean show) {
        put(context, "EnableShowLayoutNewMark" + layoutId, show);
    }

    /** The new mark of the sticker store entry. */
    public static void setFlag(Context context, boolean show) {
        put(context, "EnableStickerNew", show);
    }

    public static void setEnabledShowAnimCircle(Context context, boolean show) {
        put(context, "enabledShowAnimCircle", show);
    }

    public static void setAnimCircleVersion(Context context, int version) {
        put(context, "ShowAnimCircleVersion", version);
    }

    // ---- editor state ----

    public static void setSelectedFolder(Context context, String folder) {
        put(context, "SelectedFolder", folder);
    }

    public static void setCollageEdited(Context context, boolean edited) {
        put(context, "CollageEdited", edited);
    }

    public static void setScreenHeight(Context context, int height) {
        put(context, "ScreenHeight", height);
    }

    public static void setScaleRatio(Context context, float ratio) {
        put(context, "ScaleRatio", ratio);
    }

    /** Aspect ratio of the single photo, e.g. 1200 x 800 gives 1.5. */
    public static void setItemRatio(Context context, float ratio) {
        put(context, "SingleRatio", ratio);
    }

    public static float getFullScale(Context context) {
        return getPreferences(context).getFloat("FreeFullScale", 1.0f);
    }

    public static int getGlScaleProgress(Context context) {
        return getPreferences(context).getInt("GlScaleProgress", 0);
    }

    /** Text panel tab: 1 keyboard, 2 colour, 3 font. */
    public static void setTextMode(Context context, int mode) {
        put(context, "TextMode", mode);
    }

    public static void setLastFont(Context context, String fontName) {
        put(context, "KEY_TEXT_FONT", fontName);
    }

    public static void setSelectedFontId(Context context, String fontId) {
        put(context, "SelectedArtFontId", fontId);
    }

    public static void setAutoShowPath(Context context, String path) {
        put(context, "AutoShowPath", path);
    }

    /** Chosen layout id per photo count; the first layout of that count by default. */
    public static int getLayoutId(Context context, int photoCount) {
        return getPreferences(context).getInt("LayoutId" + photoCount,
                LayoutUtils.getDefaultLayoutIndex(photoCount));
    }

    public static void setLayoutId(Context context, int photoCount, int layoutId) {
        put(context, "LayoutId" + photoCount, layoutId);
    }

    /** Fit mode of the photos: 1 or 7 for a single photo, 2 for a grid. */
    public static int getPositionMode(Context context, boolean single) {
        return getPreferences(context).getInt(key("PositionMode", single), single ? 1 : 2);
    }

    public static void setPositionMode(Context context, int mode, boolean single) {
        put(context, key("PositionMode", single), mode);
    }

    /** Without the flag the single-photo value is written (modes 1 and 7 belong to it). */
    public static void setPositionMode(Context context, int mode) {
        setPositionMode(context, mode, true);
    }

    // ---- background: 1 colour, 2 blur, 8 gradient, 16/32 pattern ----

    public static int getBackgroundMode(Context context, boolean single) {
        return getPreferences(context).getInt(key("GlImageBgMode", single), 1);
    }

    public static void setBackgroundMode(Context context, int mode, boolean single) {
        put(context, key("GlImageBgMode", single), mode);
    }

    public static void setBackgroundMode(Context context, int mode) {
        setBackgroundMode(context, mode, false);
    }

    public static String getBackgroundId(Context context, boolean single) {
        return getPreferences(context).getString(key("GlImageBgId", single), "White");
    }

    public static String getBackgroundId(Context context) {
        return getBackgroundId(context, false);
    }

    public static void setBackgroundId(Context context, String id, boolean single) {
        put(context, key("GlImageBgId", single), id);
    }

    public static void setBackgroundId(Context context, String id) {
        setBackgroundId(context, id, false);
    }

    public static int getBackgroundColor(Context context, boolean single) {
        return getPreferences(context).getInt(key("GlImageBGColor", single), 0xFFFFFFFF);
    }

    public static void setBackgroundColor(Context context, int color, boolean single) {
        put(context, key("GlImageBGColor", single), color);
    }

    public static int getBackgroundPadding(Context context, boolean single) {
        return getPreferences(context).getInt(key("GlImageBgPadding", single), 0);
    }

    public static int getBlurLevel(Context context, boolean single) {
        return getPreferences(context).getInt(key("GlimageBgBlurLevel", single), 2);
    }

    public static int getBlurLevel(Context context) {
        return getBlurLevel(context, false);
    }

    public static void setBlurLevel(Context context, int level, boolean single) {
        put(context, key("GlimageBgBlurLevel", single), level);
    }

    public static void setBlurLevel(Context context, int level) {
        setBlurLevel(context, level, false);
    }

    public static Uri getPatternUri(Context context, boolean single) {
        String uri = getPreferences(context).getString(key("GlBGPatternUri", single), "");
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public static void setPatternUri(Context context, Uri uri, boolean single) {
        put(context, key("GlBGPatternUri", single), uri == null ? "" : uri.toString());
    }

    public static void setPatternUri(Context context, Uri uri) {
        setPatternUri(context, uri, false);
    }

    /** The user's own picture used as background. */
    public static void setBackgroundUri(Context context, Uri uri) {
        put(context, "GlBGCustomUri", uri == null ? "" : uri.toString());
    }

    /** Index into the gradient catalog for mode 8. */
    public static int getGradientPosition(Context context) {
        return getPreferences(context).getInt("GradientPosition", 0);
    }
}
