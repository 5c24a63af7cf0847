package unnamed;

import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Submits tasks to an executor; a rejected task yields null.
 */
class TaskExecutor2 {
    private final ExecutorService executor;

    public TaskExecutor2(ExecutorService ex) {
        executor = ex;
    }

    /**
     * Submits the callable wrapped in a task.
     *
     * @param callable Callable method to be executed
     * @param <T> Return type for the callable
     * @return Future of the callable, or null if the executor rejected it
     */
    <T> Future<T> submit(Callable<T> callable) {
        try {
            return executor.submit(new CallableTask2<>(this, callable));
        } catch (RejectedExecutionException e) {

            // The isLoggable result is discarded, so a rejection leaves no trace here. Callers
            // must treat a null Future as "not run".
            FabricLogger.getLogger().isLoggable("CrashlyticsCore", 3);

            return null;
        }
    }

    /**
     * Submits the runnable wrapped in a task.
     *
     * @param runnable Runnable to execute
     * @return Future of the runnable, or null if the executor rejected it
     */
    Future<?> submit(Runnable runnable) {
        try {
            return executor.submit(new RunnableTask(this, runnable));
        } catch (RejectedExecutionException e) {

            FabricLogger.getLogger().isLoggable("CrashlyticsCore", 3);

            return null;
        }
    }

    /**
     * Submits the callable and waits for its result. On the main thread the
     * wait is limited to 4 seconds.
     *
     * @param callable Callable method to be executed
     * @param <T> Return type for the callable
     * @return result of the callable, or null on rejection, timeout or failure
     */
    <T> T submitAndWait(Callable<T> callable) {

        try {
            Future<T> future;
            // The 4-second cap applies only when the caller is on the main thread. Other threads
            // wait until the task finishes, however long that takes.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Unlike submit, the callable is passed on unwrapped.
                future = executor.submit(callable);

                // On timeout the TimeoutException is caught below and null is returned, but the
                // future is not cancelled, so the task may keep running.
                return future.get(4L, TimeUnit.SECONDS);

            } else {
                future = executor.submit(callable);

                return future.get();
            }

        } catch (RejectedExecutionException e) {

            FabricLogger.getLogger().isLoggable("CrashlyticsCore", 3);

            return null;

        } catch (Exception e) {

            if (FabricLogger.getLogger().isLoggable("CrashlyticsCore", 6)) {
                Log.e("CrashlyticsCore", "Failed to execute task.", e);
            }

            return null;
        }
    }

}
