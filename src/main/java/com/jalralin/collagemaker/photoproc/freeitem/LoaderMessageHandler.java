/*
 * Calls save on its FreeSaveManager when a message with what equal to 1 arrives, and ignores every
 * other message.
 */
package com.jalralin.collagemaker.photoproc.freeitem;

import android.os.Handler;
import android.os.Message;

class LoaderMessageHandler extends Handler {
    final FreeSaveManager loader;

    LoaderMessageHandler(FreeSaveManager saveManager) {
        loader = saveManager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            loader.save();
        }
    }
}
