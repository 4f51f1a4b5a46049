/*
 * One point of a chart series: its index on the x axis, the label shown under it and its value.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart.label;

public class ChartEntry {

    private final int x;
    private final String label;
    private final int value;

    public ChartEntry(int x, String label, int value) {
        this.x = x;
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public int getValue() {
        return value;
    }
}
