/*
 * Hands out one process-wide accessor for making reflected members accessible, a LegacyAccessor
 * below SDK 9 and a ModernAccessor otherwise.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public abstract class ReflectionAccessor {

    // chosen once, by platform version
    private static final ReflectionAccessor INSTANCE =
            AndroidVersion.getSdkVersion() < 9
                    ? new LegacyAccessor()
                    : new ModernAccessor();

    public static ReflectionAccessor getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
