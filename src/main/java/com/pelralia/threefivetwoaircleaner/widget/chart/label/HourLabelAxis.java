/*
 * Axis of hourly readings, labelled with month, day and hour.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart.label;

public class HourLabelAxis extends ChartAxis {
}
