/*
 * The callable that each task's future runs: it lowers the thread to background priority (10) and
 * returns doInBackground's result for the stored params.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.os.Process;

class WorkerCallable extends BaseAsyncTask.WorkerTask {
    final BaseAsyncTask mTask;

    WorkerCallable(BaseAsyncTask baseAsyncTask) {
        super();
        mTask = baseAsyncTask;
    }

    public Object call() throws Exception {
        Process.setThreadPriority(10);
        return mTask.doInBackground(params);
    }
}
