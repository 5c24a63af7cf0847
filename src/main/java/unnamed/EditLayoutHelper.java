package unnamed;

import android.content.Context;
import android.graphics.Rect;

/**
 * Moves the edit canvas to a new preview rect: the rect becomes the shared display rect, and the
 * callback resizes the display to it.
 */
public class EditLayoutHelper {

    /** Told the new display size in px. */
    public interface Callback {
        void processChangedDisplaySize(int width, int height);
    }

    private final Context mContext;
    private final Callback mCallback;

    private EditLayoutHelper(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public static EditLayoutHelper create(Context context, Callback callback) {
        return new EditLayoutHelper(context, callback);
    }

    public void updateLayout(Rect rect) {
        DisplayRectHolder.getInstance(mContext).setDisplayRect(rect);
        mCallback.processChangedDisplaySize(rect.width(), rect.height());
    }

    /** Lays the canvas out over the whole single-photo preview area. */
    public void apply() {
        updateLayout(ViewUtils.getSinglePreviewRect(mContext));
    }
}
