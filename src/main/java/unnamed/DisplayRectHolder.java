package unnamed;

import android.content.Context;
import android.graphics.Rect;

/**
 * Shares the current edit display rect between the edit panels.
 */
public class DisplayRectHolder {
    private static DisplayRectHolder sInstance;
    private Rect mDisplayRect;

    public static synchronized DisplayRectHolder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DisplayRectHolder();
        }
        return sInstance;
    }

    public void setDisplayRect(Rect rect) {
        mDisplayRect = rect;
    }
}
