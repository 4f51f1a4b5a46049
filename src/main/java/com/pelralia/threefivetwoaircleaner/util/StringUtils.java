/*
 * Small string checks used by the input screens (phone numbers, e-mail addresses, passwords and
 * device names), plus formatting of MAC addresses and two-digit hour labels. Passwords may hold
 * only ASCII letters and digits; device names may also hold Chinese characters.
 */
package com.pelralia.threefivetwoaircleaner.util;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Each check returns false for null instead of throwing, while isEmpty counts null as empty. The
 * patterns are compiled once and must match the whole string. isValidChars, isAlphaNumeric and
 * isLettersOrDigits all delegate to isValidInput; toTwoDigits and padHour delegate to
 * formatTwoDigits.
 */
public class StringUtils {

    private static final Pattern LETTERS_OR_DIGITS = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern NAME = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");
    //中国大陆手机号：1开头的11位数字
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    /**
     * 只允许字母和数字（密码）
     */
    public static boolean isValidInput(String s) {
        return s != null && LETTERS_OR_DIGITS.matcher(s).matches();
    }

    /**
     * 密码：6-12位字母或数字
     */
    public static boolean isPassword(String s) {
        // Length is checked after the pattern: "abc12" fails with 5 characters, "abc123" passes.
        return isValidInput(s) && s.length() >= 6 && s.length() <= 12;
    }

    public static boolean isValidChars(String s) {
        return isValidInput(s);
    }

    public static boolean isAlphaNumeric(String s) {
        return isValidInput(s);
    }

    public static boolean isLettersOrDigits(String s) {
        return isValidInput(s);
    }

    /**
     * 设备名称：字母、数字和汉字，不含符号和空格
     */
    public static boolean isValidName(String s) {
        return s != null && NAME.matcher(s).matches();
    }

    /**
     * "AABBCCDDEEFF" -> "AA:BB:CC:DD:EE:FF"; null stays null.
     */
    public static String formatMac(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Steps by two; an odd length leaves one character at the end, so "ABC" becomes "AB:C".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * 7 -> "07", 12 -> "12".
     */
    public static String formatTwoDigits(Integer value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    public static String toTwoDigits(Integer value) {
        return formatTwoDigits(value);
    }

    public static String padHour(Integer value) {
        return formatTwoDigits(value);
    }
}
