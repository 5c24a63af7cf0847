package unnamed;

/**
 * Holds the callback of the pending editor photo load; bind(null) detaches it when the editor
 * leaves.
 */
public class ImageLoadManager {
    private static final ImageLoadManager sInstance = new ImageLoadManager();
    private ImageLoadTask.Callback mCallback;

    public static ImageLoadManager getInstance(ImageLoadTask.Callback callback) {
        if (callback != null) {
            sInstance.mCallback = callback;
        }
        return sInstance;
    }

    public void bind(ImageLoadTask.Callback callback) {
        mCallback = callback;
    }
}
