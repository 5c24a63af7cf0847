package unnamed;

/**
 * Event bus message that a save starts: type 0 asks open editors to apply their pending edit
 * first, type 1 opens the result page.
 */
public class StartSaveEvent {
    public final int type;

    public StartSaveEvent(int type) {
        this.type = type;
    }
}
