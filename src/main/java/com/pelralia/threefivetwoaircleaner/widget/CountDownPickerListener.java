package com.pelralia.threefivetwoaircleaner.widget;

/**
 * Implement this to be told when a count-down picker's hour or minute changes.
 */
public interface CountDownPickerListener
{
    /**
     * 用户改变时间的回调函数.
     * @param view 选择器的对象
     * @param hour 新选择的小时
     * @param minute 新选择的分钟
     */
    void onTimeChanged(CustomCountDownPicker view, int hour, int minute);
}
