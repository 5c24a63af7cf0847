package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing: the keyboard is taken
 * as open when the visible frame is more than a quarter of the root view's height shorter.
 */
public class SoftKeyboardHelper {

    public interface SoftKeyboardListener {
        void onSoftKeyboardChanged(int softKeyboardHeight, boolean isOpen);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean isOpen;

    public void register(Activity activity, SoftKeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = root.getHeight() - visible.bottom;
            boolean open = keyboardHeight > root.getHeight() / 4;
            // Only changes are reported.
            if (open != isOpen) {
                isOpen = open;
                listener.onSoftKeyboardChanged(open ? keyboardHeight : 0, open);
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unregister(Activity activity) {
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
    }
}
