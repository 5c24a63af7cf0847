package unnamed;

/**
 * Rewarded-video ads of the unlock dialog. The ad SDK never fills, so a load reports no video and
 * the listener falls back to an interstitial; no video is ever shown or rewarded.
 */
public class RewardedVideoManager {

    /** Callbacks of one unlock attempt. */
    public interface Listener {
        void fallbackToInterstitial();

        void onAdLoaded();

        void onRewarded(boolean rewardSuccess);
    }

    private static final RewardedVideoManager sInstance = new RewardedVideoManager();

    private Listener mListener;

    public static RewardedVideoManager getInstance() {
        return sInstance;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** No video is ever loaded. */
    public boolean isReady() {
        return false;
    }

    /** Requests a video for the placement; it never fills, so the listener falls back at once. */
    public void load(int placement) {
        if (mListener != null) {
            mListener.fallbackToInterstitial();
        }
    }

    /** 2 means a video was watched to the end; without videos that never happens. */
    public int getStatus() {
        return 0;
    }

    /** Clears the outcome of the last video; there is none to clear. */
    public void reset() {
    }
}
