package com.jalralin.collagemaker.photoproc.freeitem;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

import java.lang.ref.WeakReference;

/**
 * Brings the loader's messages to the free editor on the main thread: 2 progress (arg1 percent),
 * 3 loading finished, 4 loading failed, 7 error code in arg1, 15 hide the progress.
 */
public class FreeItemHandler extends Handler {
    private final WeakReference<ImageFreeActivity> activityRef;

    public FreeItemHandler(WeakReference<ImageFreeActivity> activityRef) {
        super(Looper.getMainLooper());
        this.activityRef = activityRef;
    }

    /** Progress in percent; completing = 1 shows the bare number. */
    public void sendProgress(int progress, int completing) {
        sendMessage(obtainMessage(2, progress, completing));
    }

    @Override
    public void handleMessage(Message msg) {
        ImageFreeActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                activity.setProgress(msg.arg2 == 1, msg.arg1);
                break;
            case 3:
                activity.finishEditing();
                break;
            case 4:
                activity.hideProgress();
                activity.onImageDeleted();
                break;
            case 7:
                activity.showErrorCode(msg.arg1);
                break;
            case 15:
                activity.hideProgress();
                break;
            default:
                break;
        }
    }
}
