/*
 * Refreshes a child by reapplying the dimPaint from its layout params as the layer paint, instead
 * of posting a bounds invalidation as its superclass does.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * LayerChildInvalidator
 * 
 *
 */
class LayerChildInvalidator extends BaseChildInvalidator {

    @Override
    public void invalidateChild(SlidingPaneLayout outerView, View child) {
        ViewCompat.setLayerPaint(child,
                ((SlidingPaneLayoutParams) child.getLayoutParams()).dimPaint);
    }

}
