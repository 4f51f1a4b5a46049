package com.pelralia.droid.util;

import java.util.concurrent.ExecutorService;

public final class ExecutorUtils {

    private ExecutorUtils() {
    }

    /** Stops the executor at once, interrupting running tasks; null is ignored. */
    public static void shutdown(ExecutorService executor) {
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }
}
