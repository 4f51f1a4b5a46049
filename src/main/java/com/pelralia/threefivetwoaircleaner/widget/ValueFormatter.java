package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 所有数字格式都实现这个接口，用以格式化时间选择器下面的字符串.
 *
 */
public interface ValueFormatter
{
    /**
     * 格式化字符串
     * 
     * @param value 这个数值
     * @return 格式化后的字符串
     */
    String format(int value);
}
