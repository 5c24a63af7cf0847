/*
 * Runs manager.loadStickerConfig() on its own thread once started, off the caller's thread.
 */
package com.jalralin.collagemaker.store;

class StoreLoaderThread extends Thread {
    final CloudStoreManager manager;

    StoreLoaderThread(CloudStoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadStickerConfig();
    }
}
