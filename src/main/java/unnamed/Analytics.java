package unnamed;

import android.content.Context;

import com.jalralin.collagemaker.appdata.AnalyticsEvent;
import com.jalralin.collagemaker.appdata.NavigationAction;

/**
 * Usage events. They are written to the log only; nothing is sent over the network.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String event) {
        Logger.debug(TAG, event);
    }

    /**
     * An event with one value, logged as "event/value".
     */
    public static void logEvent(Context context, String event, Object value) {
        Logger.debug(TAG, event + "/" + value);
    }

    public static void logEvent(Context context, AnalyticsEvent event) {
        logEvent(context, event.name());
    }

    /**
     * A step of the user flow (home, open, next, save), logged as "UserFlow/STEP".
     */
    public static void logNavigation(Context context, NavigationAction action) {
        Logger.debug(TAG, "UserFlow/" + action.name());
    }
}
