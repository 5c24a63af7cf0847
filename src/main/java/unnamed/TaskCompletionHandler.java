/*
 * Passes a completed task on to a ListenerRunnable on the given executor, unless task.e() or
 * task.c() is true or the listener is null.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

final class TaskCompletionHandler<T1> implements TaskListener<T1> {
    
    private final Executor executor;
    CompletionListener listener;
    final Object lock;

    public TaskCompletionHandler(@NonNull Executor executor, @NonNull CompletionListener listener) {
        lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(@NonNull Task<T1> task) {
        if (task.e() || task.c()) {
            return;
        }
        // The listener is checked for null under lock, while the runnable is handed to the
        // executor outside the lock.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new ListenerRunnable(this, task));
    }
}
