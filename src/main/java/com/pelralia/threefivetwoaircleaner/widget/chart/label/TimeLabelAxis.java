/*
 * Axis of clock time (HH:mm) of real-time and daily readings.
 */
package com.pelralia.threefivetwoaircleaner.widget.chart.label;

public class TimeLabelAxis extends ChartAxis {
}
