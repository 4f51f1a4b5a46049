/*
 * Stand-in for MPAndroidChart's LimitLine: a marker line at one value of an axis (vertical on the
 * x axis, horizontal on a y axis); LineChart draws no label with it. Sizes in dp.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class LimitLine extends ComponentBase {

    private final float limit;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;

    public LimitLine(float limit) {
        this(limit, "");
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
    }

    public float getLimit() {
        return limit;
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

    /** Kept for callers; the size is a label's, and LineChart draws no label. */
    public void setTextSize(float size) {
    }
}
