/*
 * Gives callers one static point that synchronizes on a private lock object and returns as soon as
 * it enters; nothing else in this class takes that lock.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.command.sync;

/**
 * acquires and releases a shared lock, so that the caller waits for any thread
 * currently holding it.
 * */
public class SyncBarrier {
    private static final Object LOCK = new Object();

    public static void barrier() {
        synchronized (LOCK) {
            return;
        }
    }
}
