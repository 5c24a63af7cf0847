/*
 * Receives a file list on the handler's looper and installs it in FileSelectorActivity. The
 * message object replaces fileList, the adapter is told to redraw, and a running pull-to-refresh
 * spinner is stopped.
 */
package com.jalralin.collagemaker.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

class FileSelectorHandler extends Handler {
    final FileSelectorActivity activity;

    FileSelectorHandler(FileSelectorActivity fileSelectorActivity, Looper looper) {
        super(looper);
        this.activity = fileSelectorActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the activity is finishing are dropped, so no view is touched
        // during teardown.
        if (this.activity.isFinishing()) {
            return;
        }
        super.handleMessage(msg);
        // A message without an object leaves the list and the refresh state unchanged.
        if (msg.obj != null) {
            this.activity.fileList = (ArrayList) msg.obj;
            if (this.activity.adapter != null) {
                this.activity.adapter.notifyDataSetChanged();
            }
            if (this.activity.refreshLayout != null && this.activity.refreshLayout.isRefreshing()) {
                this.activity.refreshLayout.setRefreshing(false);
            }
        }
    }
}
