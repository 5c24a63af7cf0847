/*
 * Collects ints and booleans into one Bundle through chained calls; each put returns the same
 * builder, and build hands back that one Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * Chained Bundle builder for fragment arguments.
 */
public class BundleBuilder {
    private final Bundle mBundle = new Bundle();

    public BundleBuilder putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
