package unnamed;

import android.os.Bundle;

/** One ad unit id plus the network adapter's options (layout_id, cover_width ...). */
public class AdRequestFilter {
    private final String adId;
    private final Bundle extras = new Bundle();

    public AdRequestFilter(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public Bundle getExtras() {
        return extras;
    }
}
