/*
 * Axis of daily readings, labelled with the date.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart.label;

public class DayLabelAxis extends ChartAxis {
}
