/*
 * Per-child layout parameters for SlidingPaneLayout. They hold margins, a weight read from
 * android:layout_weight, and package-private flags that the pane and its helpers read for sliding
 * and dimming.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 
 * LayoutParams for SlidingPaneLayout
 *
 */
public class SlidingPaneLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * Weight for SlidingPaneLayout
     */
    public float weight = 0;
    /**
     * User attr:layout_weight
     */
    private static final int[] layoutWeightAttr = { android.R.attr.layout_weight };

    boolean dimWhenOffset;
    /**
     * Paint object used for dimming
     */
    Paint dimPaint;
    /**
     * true for slideable SlidingPane
     */
    boolean slideable;

    /**
     * By default, a child fills the parent in both directions.
     */
    public SlidingPaneLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public SlidingPaneLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);

        // Only layout_weight is requested, so index 0 refers to it. A child without that attribute
        // gets weight 0.
        final TypedArray a = c.obtainStyledAttributes(attrs, layoutWeightAttr);
        this.weight = a.getFloat(0, 0);
        a.recycle();
    }

    public SlidingPaneLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public SlidingPaneLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

}
