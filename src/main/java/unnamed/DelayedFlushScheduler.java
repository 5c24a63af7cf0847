/*
 * Schedules a one-shot ResetRunnable on the given executor 5000 ms after scheduleFlush. It
 * schedules only while enabled and while no flush is flagged, and keeps the resulting future in
 * pendingFlush. Listeners are kept in a plain list; notifyListeners casts each one to
 * FlushListener and calls onScheduledFlush.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class DelayedFlushScheduler {
    private final ScheduledExecutorService executor;
    final List<Listener> listeners = new ArrayList<>();
    private volatile boolean enabled = true;
    final AtomicReference<ScheduledFuture<?>> pendingFlush = new AtomicReference<>();
    /**
     * Starts true, so scheduleFlush schedules nothing until other code clears this flag.
     */
    boolean flushScheduled = true;

    public interface Listener {
    }

    public DelayedFlushScheduler(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    static void notifyListeners(DelayedFlushScheduler scheduler) {
        // Every registered listener must be a FlushListener, or the cast fails with
        // ClassCastException.
        for (FlushListener listener : (List<FlushListener>) (List) scheduler.listeners) {
            listener.onScheduledFlush();
        }
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void scheduleFlush() {
        if (this.enabled) {
            if (!this.flushScheduled) {
                flushScheduled = true;
                try {
                    ScheduledFuture<?> scheduledFuture = this.executor.schedule(new ResetRunnable(this), 5000L, TimeUnit.MILLISECONDS);
                    // compareAndSet(null, ...) keeps any future already stored, and the new one is
                    // then not recorded.
                    pendingFlush.compareAndSet(null, scheduledFuture);
                } catch (RejectedExecutionException e) {
                    FabricLogger.getLogger().isLoggable("Answers", 3);
                }
            }

        }
    }
}
