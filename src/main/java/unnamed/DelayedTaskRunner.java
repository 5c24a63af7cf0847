package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main thread.
 */
public class DelayedTaskRunner {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        sHandler.postDelayed(task, delayMillis);
    }

    /** Drops a task posted earlier that has not run yet. */
    public static void removeCallbacks(Runnable task) {
        sHandler.removeCallbacks(task);
    }
}
