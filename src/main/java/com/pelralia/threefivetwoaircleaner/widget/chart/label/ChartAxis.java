/*
 * The series a chart draws, point by point, with the text label of each point. setExtras gives
 * the value range and any marks drawn across the chart; measureLabelWidth finds the widest label
 * for the given paint, so the chart can leave room for it.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart.label;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartAxis {

    private List<ChartEntry> entries = new ArrayList<>();
    private float minValue;
    private float maxValue;
    private List<?> marks = new ArrayList<>();
    private float labelWidth;

    public void setEntries(List<ChartEntry> entries) {
        this.entries = entries;
    }

    public void setExtras(float minValue, float maxValue, List<?> marks) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.marks = marks;
    }

    public int getCount() {
        return entries.size();
    }

    public float getValue(int index) {
        return entries.get(index).getValue();
    }

    public String getLabel(int index) {
        return entries.get(index).getLabel();
    }

    public void measureLabelWidth(Paint paint) {
        labelWidth = 0;
        for (ChartEntry entry : entries) {
            labelWidth = Math.max(labelWidth, paint.measureText(entry.getLabel()));
        }
    }
}
