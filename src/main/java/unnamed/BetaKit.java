/*
 * A kit whose background run only queries the logger for its tag and returns true; it also exposes
 * an empty identifier map and fixed identifier and version strings.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class BetaKit extends SdkKit implements DeviceIdentifierProvider {
    @Override
    protected Object runInBackground() {
        SdkManager.getLogger().isLoggable("Beta", 3);
        return true;
    }

    public Map<DeviceIdManager.IdentifierType, String> getInfoMap() {
        return Collections.emptyMap();
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public String getVersion() {
        return "1.2.10.27";
    }
}
