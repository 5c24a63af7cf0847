/*
 * Thread pool built on a PriorityTaskQueue, whose tasks run as PriorityTaskFuture wrappers.
 * execute wraps any runnable that PriorityTaskHelper does not report as prioritized, and both
 * newTaskFor overloads wrap submitted work the same way. After each run, afterExecute marks the
 * task finished, stores its throwable and notifies the queue. Every core thread starts at
 * construction.
 */
package unnamed;

import android.annotation.TargetApi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * Sizes follow the processor count: with 4 processors there are 5 core threads and at most 9
     * in total.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;

    <T extends Runnable & TaskDependency & FinishableTask & Prioritized> PriorityThreadPoolExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit timeUnit, PriorityTaskQueue<T> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, (BlockingQueue) workQueue, threadFactory);
        // Core threads start now and wait on the queue, instead of being created on the first
        // execute.
        prestartAllCoreThreads();
    }

    public static PriorityThreadPoolExecutor createDefault() {
        // Idle threads beyond the core count end after one second. Every new thread gets priority
        // 10, Thread.MAX_PRIORITY.
        return new PriorityThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new PriorityTaskQueue(), new PriorityThreadFactory(10));
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable th) {
        // Every runnable reaching the pool must implement FinishableTask, otherwise this cast
        // throws ClassCastException.
        FinishableTask task = (FinishableTask) runnable;
        task.setFinished(true);
        // th is null when the task finished without an uncaught exception.
        task.setError(th);
        ((PriorityTaskQueue) super.getQueue()).notifyTaskFinished();
        super.afterExecute(runnable, th);
    }

    @Override
    @TargetApi(9)
    public void execute(Runnable runnable) {
        if (PriorityTaskHelper.isPrioritizedTask(runnable)) {
            super.execute(runnable);
        } else {
            // A plain runnable is wrapped with a null result so the queue holds only prioritized
            // task types.
            super.execute(new PriorityTaskFuture<Void>(runnable, null));
        }
    }

    @Override
    public BlockingQueue getQueue() {
        return (PriorityTaskQueue) super.getQueue();
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T t) {
        return new PriorityTaskFuture(runnable, t);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new PriorityTaskFuture(callable);
    }

    protected static final class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setPriority(this.priority);
            // All pool threads share the name Queue.
            thread.setName("Queue");
            return thread;
        }
    }
}
