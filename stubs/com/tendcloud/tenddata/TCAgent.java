/*
 * Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata), which no registry here serves.
 * An analytics service, so a plain stand-in: nothing is sent anywhere; events and page visits
 * are written to the log while LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static boolean LOG_ON = false;
    private static final String TAG = "TCAgent";

    public static void init(Context context) {
        log("init");
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        log("report uncaught exceptions: " + enabled);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        log("event: " + eventId + " / " + eventLabel);
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end: " + pageName);
    }

    private static void log(String message) {
        if (LOG_ON) {
            Log.i(TAG, message);
        }
    }
}
