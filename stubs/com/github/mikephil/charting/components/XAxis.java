/*
 * Stand-in for MPAndroidChart's XAxis: the horizontal axis, which LineChart draws at the bottom
 * with its labels below, and whether the first and last labels are kept inside the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean mAvoidFirstLastClipping = false;

    /** Kept for callers; BOTTOM, the only position, is where LineChart draws this axis. */
    public void setPosition(XAxisPosition position) {
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }
}
