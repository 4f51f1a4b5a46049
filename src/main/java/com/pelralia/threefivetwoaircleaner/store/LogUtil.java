/*
 * Gathers timestamped lines in a shared buffer and hands them to LogFile.write once it passes 50
 * characters, skipping empty messages or when logging is off.
 */
package com.pelralia.threefivetwoaircleaner.store;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd HH:mm:ss.SSS");
    private static boolean isLog = true;
    //用于拼接日志内容
    private static StringBuilder builder = new StringBuilder();

    /**
     * 拼接日志，并触发写本地文件
     */
    private static void write(final String log) {
        try {
            if (!isLog || TextUtils.isEmpty(log)) {
                return;
            }
            //拼接日志
            builder.append(simpleDateFormat.format(new Date()) + ":" + log);
            builder.append("\n");
            //超过50个字符写一次文件
            if (builder.length() > 50) {
                LogFile.getInstance().write(builder.toString());
                builder.delete(0, builder.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
