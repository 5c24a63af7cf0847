/*
 * Reports a completed future back to its BaseAsyncTask by posting a message to the shared handler.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import unnamed.DensityUtils;
import unnamed.Logger;

class TaskFuture extends FutureTask {
    final BaseAsyncTask mTask;

    TaskFuture(BaseAsyncTask baseAsyncTask, Callable callable) {
        super(callable);
        mTask = baseAsyncTask;
    }

    /**
     * Cancellation posts message 3 with no data. Any other failure is only logged and still posts
     * message 1 with a null result, so onPostExecute runs with null.
     */
    protected void done() {
        Object obj = null;
        try {
            obj = get();
        } catch (InterruptedException e) {
            Logger.debug("BaseAsyncTask", DensityUtils.getStackTraceString(e));
        } catch (ExecutionException e2) {
            Logger.debug("BaseAsyncTask", DensityUtils.getStackTraceString(e2));
        } catch (CancellationException e3) {
            BaseAsyncTask.handler.obtainMessage(3, new BaseAsyncTask.AsyncResult(this.mTask, (Object[]) null)).sendToTarget();
            return;
        } catch (Throwable t) {
            Logger.debug("BaseAsyncTask", DensityUtils.getStackTraceString(t));
        }
        BaseAsyncTask.handler.obtainMessage(1, new BaseAsyncTask.AsyncResult(mTask, new Object[]{obj})).sendToTarget();
    }
}
