/*
 * Extends BaseModule with paired callbacks to attach and detach an Android Context.
 */
package unnamed;

import android.content.Context;

public interface ContextAware extends BaseModule {
    public void attachContext(Context context);

    public void detachContext(Context context);
}
