/*
 * Runs doInBackground on a pool thread and delivers its result through a shared Handler, much like
 * Android's AsyncTask. executeOnExecutor moves the status from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, and submits a TaskFuture that wraps a WorkerCallable. When
 * the future completes, TaskFuture posts a message that InternalHandler turns into finish or
 * onCancelled. By default, tasks run one at a time on a single-thread pool whose threads come from
 * PreReadThreadFactory.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class BaseAsyncTask<Params, Progress, Result> {
    private static final ThreadFactory threadFactory = new PreReadThreadFactory();
    private static final ExecutorService executor = Executors.newFixedThreadPool(1, threadFactory);
    /**
     * Built during class initialisation with no Looper argument, so callbacks run on the looper of
     * the thread that first loads this class.
     */
    static final InternalHandler handler = new InternalHandler();
    private volatile Status status = Status.PENDING;
    /**
     * Each task owns a single worker and a single future, which is why it can be executed only
     * once.
     */
    private final WorkerTask<Params, Result> worker = new WorkerCallable(this);
    private final FutureTask<Result> future = new TaskFuture(this, worker);

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    static abstract class WorkerTask<Params, Result> implements Callable<Result> {
        Params[] params;

        WorkerTask() {
        }
    }

    static class AsyncResult<Data> {
        final BaseAsyncTask task;
        final Data[] data;

        AsyncResult(BaseAsyncTask baseAsyncTask, Data... dataArr) {
            task = baseAsyncTask;
            data = dataArr;
        }
    }

    static class InternalHandler extends Handler {
        private InternalHandler() {
        }

        public void handleMessage(Message message) {
            AsyncResult asyncResult = (AsyncResult) message.obj;
            // 1 delivers the result, 2 delivers progress values, 3 signals cancellation.
            switch (message.what) {
                case 1:
                    asyncResult.task.finish(asyncResult.data[0]);
                    return;
                case 2:
                    asyncResult.task.onProgressUpdate(asyncResult.data);
                    return;
                case 3:
                    asyncResult.task.onCancelled();
                    return;
                default:
                    return;
            }
        }
    }

    public final Status getStatus() {
        return status;
    }

    public final boolean isCancelled() {
        return future.isCancelled();
    }

    protected abstract Result doInBackground(Params... param);

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(executor, params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService executorService, Params... paramsArr) {
        // A second execute call throws, whether the first run is still in progress or already
        // finished.
        if (status != Status.PENDING) {
            switch (status.ordinal()) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        status = Status.RUNNING;
        onPreExecute();
        // Parameters are set before submission, so the worker thread sees them when call() runs.
        worker.params = paramsArr;
        executorService.execute(future);
        return this;
    }

    /**
     * Pools created here share the thread factory, so thread numbers keep counting across pools.
     */
    public static ExecutorService createExecutor(int i) {
        return Executors.newFixedThreadPool(i, threadFactory);
    }

    protected void onPreExecute() {
    }

    protected void onProgressUpdate(Progress... progressArr) {
    }

    private void finish(Result result) {
        // A cancelled task receives null in onPostExecute, and the status turns FINISHED only
        // after that callback returns.
        onPostExecute(isCancelled() ? null : result);
        status = Status.FINISHED;
    }

    public final boolean cancel(boolean z) {
        return future.cancel(z);
    }

    protected void onCancelled() {
    }

    protected abstract void onPostExecute(Result result);
}
