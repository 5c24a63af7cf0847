/*
 * Supplies an id. It prefers an id read once through CommonUtils.loadId and falls back to the
 * wrapped provider when that read gave null; with no fallback the result is null.
 */
package unnamed;

import android.content.Context;

class FallbackIdProvider implements IdProvider {
    private final Context context;
    private final IdProvider fallback;
    private String cachedId;
    private boolean loaded = false;

    public FallbackIdProvider(Context context, IdProvider fallback) {
        this.context = context;
        this.fallback = fallback;
    }

    @Override
    public String getId() {
        // loaded is set after the first read even when it returns null, so the read is never
        // repeated and later calls go straight to the fallback.
        if (!this.loaded) {
            this.cachedId = CommonUtils.loadId(this.context);
            this.loaded = true;
        }

        if (this.cachedId != null) {
            return this.cachedId;
        }

        if (this.fallback != null) {
            return this.fallback.getId();
        }

        return null;
    }
}
