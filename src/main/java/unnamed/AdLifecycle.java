package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's full-screen ads: the splash ad (placement 4) through a FullAdListener and the
 * interstitial (placement 3) through an AdListener. The ad SDK behind it never fills: every load
 * is answered as failed and nothing is shown, so the screens' no-ad paths run.
 */
public class AdLifecycle {

    /** Splash ad events. */
    public interface FullAdListener {
        void onFullAdClosed(boolean fullLoading);

        void onFullAdLoadFailed(boolean fullLoading);

        void onFullAdLoaded(boolean fullLoading);
    }

    /** Interstitial events. */
    public interface AdListener {
        void onAdClosed(boolean showSuccess);

        void onAdStateChanged(boolean showing);

        void onFullAdLoaded(boolean successful);
    }

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static FullAdListener sCallback;
    private static AdListener sListener;

    public static void setCallback(FullAdListener callback) {
        sCallback = callback;
    }

    public static void setListener(AdListener listener) {
        sListener = listener;
    }

    /** Loads the splash ad; the answer (no fill) reaches the callback on the main thread. */
    public static void loadFullAd(Activity activity, int placement) {
        sHandler.post(() -> {
            if (sCallback != null) {
                sCallback.onFullAdLoadFailed(false);
            }
        });
    }

    /** Shows a loaded splash ad; returns whether one was shown. */
    public static boolean showFullAd(int placement, Activity activity) {
        return false;
    }

    /** Loads an interstitial; the answer (no fill) reaches the listener on the main thread. */
    public static void loadAd(Context context, int placement) {
        sHandler.post(() -> {
            if (sListener != null) {
                sListener.onFullAdLoaded(false);
            }
        });
    }

    /** Shows a loaded interstitial; returns whether one was shown. */
    public static boolean showAd(int placement, Activity activity) {
        return false;
    }

    /** The host screen came back to front; ads of the placement may load again. */
    public static void resume(int placement) {
    }

    /** The host screen left the front. */
    public static void pause() {
    }
}
