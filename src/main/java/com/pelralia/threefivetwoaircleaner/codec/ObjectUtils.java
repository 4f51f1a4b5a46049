package com.pelralia.threefivetwoaircleaner.codec;

/**
 * 与对象相关的工具方法
 *
 */
public class ObjectUtils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }

    public static boolean equal(Object arg1, Object arg2) {
        return arg1 == null ? arg2 == null : arg1.equals(arg2);
    }

}
