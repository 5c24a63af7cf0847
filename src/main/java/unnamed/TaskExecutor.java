package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background executors: short jobs (file work, snapshots), store downloads, and store config work.
 */
public final class TaskExecutor {

    /** Runs store file downloads, a few at a time. */
    public static final Executor downloadExecutor = Executors.newFixedThreadPool(3);

    /** Runs store config reads and writes one after another. */
    public static final Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    private static final ExecutorService sPool = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        sPool.execute(task);
    }
}
