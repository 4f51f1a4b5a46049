/*
 * Holds one week entry and whether it is checked, as a plain value holder with getters and
 * setters.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

public class PeriodState {
    private boolean checked;
    private String week;

    public String getWeek() {
        return week;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
