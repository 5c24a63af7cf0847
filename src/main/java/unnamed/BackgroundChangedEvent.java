package unnamed;

/**
 * Posted when a background editor closes; type 1 means the new background was applied.
 */
public class BackgroundChangedEvent {
    private final int mType;

    public BackgroundChangedEvent(int type) {
        mType = type;
    }

    public boolean isChanged() {
        return mType == 1;
    }
}
