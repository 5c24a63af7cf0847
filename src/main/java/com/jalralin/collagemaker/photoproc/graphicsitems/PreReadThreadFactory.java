/*
 * Names each new pool thread PreReadTask #n, with n counting up from 1; the atomic counter keeps
 * the numbers distinct when threads are created concurrently.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PreReadThreadFactory implements ThreadFactory {
    private final AtomicInteger mThreadCounter = new AtomicInteger(1);

    PreReadThreadFactory() {
    }

    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "PreReadTask #" + this.mThreadCounter.getAndIncrement());
    }
}
