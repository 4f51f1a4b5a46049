package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 可获取选择日期的设置
 * The callback used to indicate the user changes\d the date.
 *
 */
public interface DatePickerListener
{
    /**
     * DatePicker 接口
     * @param view
     *            日期选择对象
     * @param year
     *            年
     * @param monthOfYear
     *            月份
     * @param dayOfMonth
     *            那一天
     */
    void onDateChanged(CustomDatePicker view, int year,
            int monthOfYear, int dayOfMonth);
}
