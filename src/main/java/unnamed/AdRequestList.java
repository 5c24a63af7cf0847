package unnamed;

import java.util.ArrayList;

/** The ad requests of one placement, tried in order, and the listener that gets the result. */
public class AdRequestList extends ArrayList<AdListRequest> {
    private final AdListener listener;

    public AdRequestList(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getListener() {
        return listener;
    }
}
