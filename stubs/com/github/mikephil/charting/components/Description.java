/*
 * Stand-in for MPAndroidChart's Description. Only its on/off switch is kept: this LineChart
 * stand-in draws no description text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
