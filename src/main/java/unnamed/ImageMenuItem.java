package unnamed;

import android.os.Bundle;

/**
 * A tools-menu click posted on the event bus: the menu type (getId) and, for text, the tab value
 * that opens ImageTextFragment.
 */
public class ImageMenuItem {
    private final int mId;
    private int mValue = -1;

    public ImageMenuItem(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    /** Arguments for the opened panel: the text tab when a value was set. */
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (mValue != -1) {
            bundle.putInt("EXTRA_KEY_EDIT_TEXT_MODE", mValue);
        }
        return bundle;
    }
}
