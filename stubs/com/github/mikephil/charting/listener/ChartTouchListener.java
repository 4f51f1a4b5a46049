/*
 * Stand-in for MPAndroidChart's ChartTouchListener: a touch listener that knows its chart.
 * Subclasses implement onTouch; set on the chart with setOnTouchListener it replaces the chart's
 * own tap handling.
 */
package com.github.mikephil.charting.listener;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;

public abstract class ChartTouchListener implements View.OnTouchListener {

    protected LineChart mChart;

    public ChartTouchListener(LineChart chart) {
        this.mChart = chart;
    }
}
