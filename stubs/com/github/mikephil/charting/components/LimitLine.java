/*
 * Stand-in for MPAndroidChart's LimitLine: a marker line at one value of an axis (vertical on the
 * x axis, horizontal on a y axis), with an optional label. Sizes in dp.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = Math.max(0.2f, Math.min(12f, width));
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }
}
