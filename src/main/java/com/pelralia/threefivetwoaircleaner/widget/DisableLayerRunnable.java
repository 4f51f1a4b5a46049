/*
 * Runs later to set a SlidingPaneLayout child back to no hardware layer and redraw it, but only if
 * the child still belongs to the pane. Either way, it then removes itself from the pane's list of
 * posted runnables.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * DisableLayerRunnable
 *
 */
class DisableLayerRunnable implements Runnable {

    final SlidingPaneLayout pane;
	final View child;

	DisableLayerRunnable(SlidingPaneLayout pane, View childView) {
        this.pane = pane;
        this.child = childView;
    }

    @Override
    public void run() {
        if (child.getParent() == pane) {
            ViewCompat
                    .setLayerType(child, View.LAYER_TYPE_NONE,
                            null);
            pane
                    .invalidateChild(child);
        }
        pane.postedRunnables.remove(this);
    }

}
