/*
 * Stand-in for MPAndroidChart's MPPointF (com.github.mikephil.charting.utils), which no registry
 * here serves: a plain pair of float coordinates.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
