/*
 * Formats millisecond timestamps for display as clock time, as a date, or as a relative phrase
 * that chooses between these by the timestamp's age.
 */
package com.pelralia.threefivetwoaircleaner.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Util for format time.
 */
public class TimeFormatUtils {

    /**
     * format time to HH:mm style
     * like: 07:08,08:32
     *
     * @param value
     */
    public static String formatHourMinute(long value){
        // A new formatter is built on every call in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(value);
    }

    public static String formatRelativeTime(long pubTime) {
        long now = System.currentTimeMillis();
        // The difference is in whole seconds, truncated; a future pubTime gives a negative value
        // and so "刚刚".
        int secondDiff = (int) ((now - pubTime) / 1000);
        Logger.log("TimeUtils","formatMessageTime: "+secondDiff);

        if (secondDiff < 1){
            return "刚刚";
        }
        if (secondDiff < 60) {
            return secondDiff + "秒前";
        }
        // Under an hour shows whole minutes, so 150 seconds gives "2分钟前"; under a day it falls
        // back to HH:mm, and anything older to yyyy-MM-dd.
        if (secondDiff / 3600 < 1) {
            return secondDiff / 60 + "分钟前";
        }
        if (secondDiff / 86400 < 1) {
            return formatHourMinute(pubTime);
        }

        return formatDate(pubTime);
    }

    public static String formatDate(long pubTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(pubTime);
    }
}
