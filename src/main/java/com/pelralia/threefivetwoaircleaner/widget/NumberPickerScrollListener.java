package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 滚动监听器
 */
public interface NumberPickerScrollListener
{
    /**
     * 滚动状态的回调
     * @param picker
     *            这个时间选择器
     * @param scrollState
     *            滚动产生的状态
     */
    void onScrollStop(CustomNumberPicker picker, int scrollState);
}
