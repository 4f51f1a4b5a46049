/*
 * Stand-in for MPAndroidChart's YAxis: a vertical axis on the left or right side, with its labels
 * outside or inside the chart. Without a set minimum or maximum it leaves 10 % of the data range
 * free below and above.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxis(AxisDependency position) {
        mYOffset = 0f;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    @Override
    protected float spaceBelow(float range) {
        return range * 0.1f;
    }

    @Override
    protected float spaceAbove(float range) {
        return range * 0.1f;
    }
}
