/*
 * Reacts to a change on one of a CustomDatePicker's day, month or year spinners by moving the
 * picker's date by the matching amount. It copies tempCalendar into calendar and applies the step
 * to calendar. It then pushes the result through updateDate, redraws the spinners and notifies
 * listeners, in that order. Day and month changes go through Calendar.add, so they carry into
 * larger fields. Year changes set the year directly.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import java.util.Calendar;

/**
 * 时间改变的监听器.
 *
 */
class DatePickerChangeListener implements NumberPickerListener
{
    final CustomDatePicker picker;

	/**
     * @param customDatePicker
     */
    DatePickerChangeListener(CustomDatePicker customDatePicker) {
        this.picker = customDatePicker;
    }

    /**
     * 数据改动的监听器
     */
    @Override
    public void onValueChange(CustomNumberPicker picker, int oldVal,
            int newVal)
    {
        // We use temporary calendar to keep consistency of individual fields
        this.picker.calendar
                .setTimeInMillis(this.picker.tempCalendar
                        .getTimeInMillis());
        if (picker == this.picker.dayPicker)
        {
            final int maxDayOfMonth = this.picker.calendar
                    .getActualMaximum(Calendar.DAY_OF_MONTH);
            // A wrap from the month's last day to 1 counts as one step forward, so the date rolls
            // into the next month. For example, 31 to 1 in January gives 1 February, not 1
            // January.
            if (oldVal == maxDayOfMonth && newVal == 1)
            {
                this.picker.calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            else if (oldVal == 1 && newVal == maxDayOfMonth)
            {
                this.picker.calendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            else
            {
                this.picker.calendar.add(Calendar.DAY_OF_MONTH, newVal
                        - oldVal);
            }
        }
        else if (picker == this.picker.monthPicker)
        {
            // Month values run from 0 to 11. A wrap from 11 to 0 adds one month, which also
            // advances the year. A wrap from 0 to 11 goes back a month and a year.
            if (oldVal == 11 && newVal == 0)
            {
                this.picker.calendar.add(Calendar.MONTH, 1);
            }
            else if (oldVal == 0 && newVal == 11)
            {
                this.picker.calendar.add(Calendar.MONTH, -1);
            }
            else
            {
                this.picker.calendar.add(Calendar.MONTH, newVal
                        - oldVal);
            }
        }
        else if (picker == this.picker.yearPicker)
        {
            this.picker.calendar.set(Calendar.YEAR, newVal);
        }
        else
        {
            // Only this picker's own three spinners are expected, and any other picker is
            // rejected.
            throw new IllegalArgumentException();
        }
        // now set the date to the adjusted one
        this.picker
                .updateDate(this.picker.calendar.get(Calendar.YEAR),
                        this.picker.calendar.get(Calendar.MONTH),
                        this.picker.calendar
                                .get(Calendar.DAY_OF_MONTH));
        this.picker.updateSpinners();
        this.picker.notifyDateChanged();
    }
}
