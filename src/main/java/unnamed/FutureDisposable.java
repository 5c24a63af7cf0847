/*
 * Tracks a task's Future in the atomic reference itself, using two sentinel tasks to mark end
 * states. setFuture and dispose loop on compareAndSet until they either win or see a sentinel.
 * Because of this, a Future handed over after dispose is cancelled at once instead of being
 * stored.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the Future of a scheduled task; cancelling it interrupts the
 * runner thread unless the cancel comes from that thread.
 */
abstract class FutureDisposable extends AtomicReference<Future<?>> implements Disposable {
    protected static final FutureTask<Void> CANCELLED = new FutureTask<Void>(EmptyRunnable.INSTANCE, null);

    protected static final FutureTask<Void> FINISHED = new FutureTask<Void>(EmptyRunnable.INSTANCE, null);

    protected final Runnable runnable;

    protected Thread runner;

    FutureDisposable(Runnable runnable) {
        this.runnable = runnable;
    }

    public final void setFuture(Future<?> f) {
        for (; ; ) {
            Future<?> current = get();
            if (current == CANCELLED) {
                return;
            }
            if (current == FINISHED) {
                // Disposal won the race before the Future arrived, so the Future is cancelled here
                // instead of being stored.
                f.cancel(runner != Thread.currentThread());
                return;
            }
            if (compareAndSet(current, f)) {
                return;
            }
        }
    }

    @Override
    public final void dispose() {
        for (; ; ) {
            Future<?> f = get();
            if (f == CANCELLED || f == FINISHED) {
                return;
            }
            // FINISHED is stored before cancelling, so a setFuture running at the same time sees
            // it and cancels its own Future.
            if (compareAndSet(f, FINISHED)) {
                if (f != null) {
                    f.cancel(runner != Thread.currentThread());
                }
                return;
            }
        }
    }
}
