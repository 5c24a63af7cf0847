package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs an AdRequestList. No ad network is linked into the app, so no request fills: the list's
 * listener is told the load failed, on the main thread, unless the loader was destroyed first.
 */
public class AdLoader {
    private AdListener listener;

    public AdLoader(final Activity activity, AdRequestList requests) {
        listener = requests.getListener();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(activity, new NamedText("no fill"));
            }
        });
    }

    public void destroy(Activity activity) {
        listener = null;
    }
}
