package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalralin.collagemaker.CollageMakerApplication;

/**
 * Remote-config values (ad unit ids, timeouts, intervals). There is no remote config service:
 * values are read from the local "remote_config" store, where nothing is written, so every
 * caller gets the default it passes.
 */
public class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("remote_config", Context.MODE_PRIVATE);
    }

    public static String getConfig(String key, String defaultValue) {
        return getPreferences(CollageMakerApplication.getInstance()).getString(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static String getAdUnitId(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /** Screen area of an ad placement where clicks are ignored; none is configured. */
    public static String getNoClickArea(Context context, String placement) {
        return getPreferences(context).getString("no_click_area_" + placement, "");
    }
}
