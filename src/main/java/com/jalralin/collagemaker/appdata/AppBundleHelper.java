/*
 * Reads and writes saved-state Bundle values under fixed string keys, so a save and its matching
 * restore must use the same key. The readers accept a null bundle and then return false, null or
 * the given fallback. The writers call put directly on the bundle.
 */
package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/** Saved-instance-state keys shared by the screens; a null bundle reads as "nothing saved". */
public class AppBundleHelper {

    public static boolean getFeedbackReported(Bundle bundle) {
        // A bundle without the key also reads as false.
        return bundle != null && bundle.getBoolean("HAS_REPORT_FEEDBACK", false);
    }

    /** The pending camera capture; an empty string is saved when there is none. */
    public static Uri getImageUri(Bundle bundle) {
        String uri = bundle != null ? bundle.getString("IMAGE_PATH_FROM_CAMERA") : null;
        // A missing key and an empty string both give null, so saving "" clears the pending
        // capture.
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public static boolean hasPopupRate(Bundle bundle) {
        return bundle != null && bundle.getBoolean("KEY_HAS_POPUP_RATE", false);
    }

    public static boolean isHomeButtonEnabled(Bundle bundle) {
        return bundle != null && bundle.getBoolean("KEY_ENABLED_SHOW_BTN_HOME", false);
    }

    public static boolean getCollageFlag(Bundle bundle) {
        return bundle != null && bundle.getBoolean("KEY_ENABLED_SHOW_COLLAGE_LAYOUT", false);
    }

    public static boolean readEnableRemove(Bundle bundle) {
        return bundle != null && bundle.getBoolean("KEY_ENABLE_REMOVE", false);
    }

    /**
     * A null bundle here throws a NullPointerException; this holds for each put method below.
     */
    public static void saveFilePaths(Bundle bundle, ArrayList<String> paths) {
        bundle.putStringArrayList("EXTRA_KEY_LIST_PATHS", paths);
    }

    public static ArrayList<String> restoreFilePaths(Bundle bundle) {
        // Returns null both when the bundle is null and when no list was saved under the key.
        return bundle != null ? bundle.getStringArrayList("EXTRA_KEY_LIST_PATHS") : null;
    }

    public static void saveRatio(Bundle bundle, float ratio) {
        bundle.putFloat("KEY_RATIO", ratio);
    }

    /** The saved ratio, or current when nothing was saved. */
    public static float restoreRatio(Bundle bundle, float current) {
        // With no bundle, or a bundle without KEY_RATIO, the result is current. For example,
        // restoreRatio(null, 1.5f) returns 1.5.
        return bundle != null ? bundle.getFloat("KEY_RATIO", current) : current;
    }

    public static void putTemplateIndex(Bundle bundle, int index) {
        bundle.putInt("KEY_TEMPLATE_INDEX", index);
    }

    public static void putCurrentMode(Bundle bundle, boolean single) {
        bundle.putBoolean("KEY_CURRENT_MODE", single);
    }

    public static void putLayoutData(Bundle bundle, int layoutId) {
        bundle.putInt("KEY_LAYOUT_DATA", layoutId);
    }
}
