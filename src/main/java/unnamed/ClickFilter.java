package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Click throttle: a key lets a click through only when its last accepted click is at least
 * the interval ago.
 */
public final class ClickFilter {
    private static final long DEFAULT_INTERVAL_MS = 500;

    // Time of the last accepted click for each key.
    private static final Map<String, Long> sLastClick = new HashMap<>();

    private ClickFilter() {
    }

    public static boolean isAllowed(String key) {
        return isAllowed(key, DEFAULT_INTERVAL_MS);
    }

    /** Returns true and records the time when the key's last accepted click is intervalMs old. */
    public static synchronized boolean isAllowed(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastClick.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        sLastClick.put(key, now);
        return true;
    }
}
