/*
 * Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts), the base of its
 * charts: a ViewGroup without children that draws everything itself in onDraw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class Chart extends ViewGroup {

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No child views: everything is drawn in onDraw.
    }
}
