package com.jalralin.collagemaker.appdata;

import java.util.concurrent.atomic.AtomicInteger;

/** State of the running save: error code, cancel flag, and whether it came from a share. */
public class AppState {
    /** Last decode/save error code (e.g. 772 = image size unreadable), 0 when none. */
    public static final AtomicInteger lastError = new AtomicInteger();
    public static volatile boolean saveCancelled;
    public static boolean saveFromShare;
}
