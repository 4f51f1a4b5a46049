/*
 * Redraws one child of a SlidingPaneLayout by posting an invalidation of just that child's bounds
 * for the next animation frame.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * BaseChildInvalidator
 *
 */
class BaseChildInvalidator implements ChildInvalidator {

    @Override
    public void invalidateChild(SlidingPaneLayout outerView, View child) {
        ViewCompat.postInvalidateOnAnimation(outerView, child.getLeft(),
                child.getTop(), child.getRight(), child.getBottom());
    }

}
