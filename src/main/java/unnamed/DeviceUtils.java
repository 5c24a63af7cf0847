package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/** Devices where the GPU test is not run. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Low-RAM devices. */
    public static boolean isUnsupportedDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /** Emulators, whose GL is a software stand-in. */
    public static boolean isKnownBadDevice(Context context) {
        return "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
