package com.crashlytics.android;

import android.util.Log;

/**
 * Stands in for Crashlytics (Fabric), which is not on Maven Central: a reported exception is
 * only written to the log.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
