package com.jalralin.collagemaker.photoproc.graphicsitems;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor for bitmap decoding and drawing work.
 */
public class GraphicsExecutor {
    private static ExecutorService sExecutor;

    /** Creates the executor with the given thread count on the first call; later calls return it. */
    public static synchronized ExecutorService createExecutor(int threads) {
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(threads);
        }
        return sExecutor;
    }
}
