package com.pelralia.threefivetwoaircleaner.widget;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * BaseChildInvalidator
 *
 */
class BaseChildInvalidator implements ChildInvalidator {

    @Override
    public void invalidateChild(SlidingPaneLayout outerView, View child) {
        // Passes the child's current bounds along with the outer view.
        ViewCompat.a(outerView, child.getLeft(),
                child.getTop(), child.getRight(), child.getBottom());
    }

}
