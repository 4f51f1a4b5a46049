package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 滑动改动监听器.
 *
 */
public interface NumberPickerListener
{
    /**
     * 数值改变时的回调
     *
     * @param picker 时间选择器UI
     * @param oldVal 老的值
     * @param newVal 当前的值
     */
    void onValueChange(CustomNumberPicker picker, int oldVal, int newVal);
}
