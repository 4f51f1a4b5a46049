package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

/**
 * ChildInvalidator
 *
 */
interface ChildInvalidator {

    /**
     * @param outerView
     *            outerView
     * @param child
     *            child
     */
    public void invalidateChild(SlidingPaneLayout outerView, View child);

}
