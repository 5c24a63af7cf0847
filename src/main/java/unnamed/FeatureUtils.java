package unnamed;

import android.content.Context;

/**
 * Remote switches for optional editor features.
 */
public class FeatureUtils {

    /** The last adjust tool is dropped when remote config sets "DisableExtraAdjustTool" to 1. */
    public static boolean isExtraToolDisabled(Context context) {
        return PreferenceHelper.getInt(context, "DisableExtraAdjustTool", 0) == 1;
    }
}
