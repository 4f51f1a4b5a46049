package com.pelralia.droid.util;

import com.pelralia.threefivetwoaircleaner.codec.sign.MD5Utils;

/**
 * String checks of the old library: blank text, empty JSON answers, file names in URLs and MD5.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when a server answer holds no JSON worth parsing: blank, "null", "{}" or "[]". */
    public static boolean isEmptyJson(String s) {
        if (isBlank(s)) {
            return true;
        }
        String t = s.trim();
        return t.equals("null") || t.equals("{}") || t.equals("[]");
    }

    /** The last path segment of a URL or path, without its query. */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int query = url.indexOf('?');
        String path = query < 0 ? url : url.substring(0, query);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The MD5 digest as 32 lower-case hex characters; null gives null. */
    public static String md5(String s) {
        return MD5Utils.getMD5(s);
    }
}
