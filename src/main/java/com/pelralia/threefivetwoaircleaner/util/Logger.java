/*
 * App-wide debug log. Every call writes one debug line to logcat under the given tag; d, debug and
 * info are other names callers use for log.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }
}
