/*
 * Handles messages on the given Looper and reacts only to what == 0. It reports RESULT_TIMEOUT to
 * the controller's listener once, clears that listener, then calls the controller's static
 * delayedAction with the controller's own data.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalralin.collagemaker.appdata.AppConfig;

class DelayHandler extends Handler {
    final DelayedTaskController outer;

    DelayHandler(DelayedTaskController controller, Looper looper) {
        super(looper);
        this.outer = controller;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 0) {
            if (this.outer.listener != null) {
                this.outer.listener.onResult(AppConfig.RESULT_TIMEOUT);
                // Clearing the listener keeps a repeated message 0 from reporting twice, but
                // delayedAction still runs each time.
                this.outer.listener = null;
            }
            DelayedTaskController controller = this.outer;
            DelayedTaskController.delayedAction(controller, controller.data);
        }
    }
}
