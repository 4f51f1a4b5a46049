/*
 * Guards buttons against double taps: a click that comes too soon after the one before it is
 * reported as fast, and the caller ignores it.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.os.SystemClock;

public class ClickGuard {

    /**
     * Clicks closer together than this many milliseconds count as one.
     */
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
