/*
 * One point of a LineGraph line: its slot on the x axis, its value and the label shown under it.
 */
package com.pelralia.threefivetwoaircleaner.view;

public class ChartEntry {

    private int x;
    private float y;
    private String label;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
