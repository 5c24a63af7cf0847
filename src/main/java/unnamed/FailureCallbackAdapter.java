/*
 * Reports any failure to the given callback as a completion with false; with a null callback,
 * failures pass silently.
 */
package unnamed;

import androidx.annotation.NonNull;

class FailureCallbackAdapter implements FailureListener {
    final ResultNotifier.Callback callback;

    FailureCallbackAdapter(ResultNotifier notifier, ResultNotifier.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (callback != null) {
            callback.onComplete(false);
        }
    }
}
