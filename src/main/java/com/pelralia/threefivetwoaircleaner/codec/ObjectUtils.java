/*
 * Null tests plus an equality check that accepts null: equal treats two nulls as equal and
 * otherwise calls a.equals(b).
 */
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

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

}
