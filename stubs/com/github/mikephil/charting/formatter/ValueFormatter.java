/*
 * Stand-in for MPAndroidChart's ValueFormatter: turns an axis or data value into its label text.
 */
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
