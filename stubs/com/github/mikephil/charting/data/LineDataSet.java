/*
 * Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how LineChart draws them
 * (colour, width and curve mode of the line, circles at the points, highlight). Sizes are in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    public enum Mode {
        LINEAR, HORIZONTAL_BEZIER
    }

    private final List<Entry> values;
    private Mode mode = Mode.LINEAR;
    private int color = Color.DKGRAY;
    private int circleColor = Color.DKGRAY;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float lineWidth = 1f;
    private int highLightColor = Color.GRAY;
    private boolean highlightEnabled = true;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values == null ? 0 : values.size();
    }

    /** Kept for callers; a label is for a legend, which this stand-in does not draw. */
    public void setLabel(String label) {
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        if (radius >= 1f) {
            this.circleRadius = radius;
        }
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    /** Kept for callers; this stand-in draws no fill under the line. */
    public void setDrawFilled(boolean filled) {
    }

    /** Kept for callers; this stand-in draws no value texts. */
    public void setDrawValues(boolean enabled) {
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    /** Kept for callers; this stand-in draws no value texts. */
    public void setValueTextSize(float size) {
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /** Line width of this set's legend form; kept for callers, as this stand-in draws no legend. */
    public void setFormLineWidth(float width) {
    }

    /** Size of this set's legend form; kept for callers, as this stand-in draws no legend. */
    public void setFormSize(float size) {
    }
}
