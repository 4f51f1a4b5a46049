/*
 * Connects the pane's ViewDragHelper to SlidingPaneLayout. Only a dimmed, slideable panel is
 * captured, and it moves only horizontally within slideRange. During a drag, each new position
 * goes to pane.onPanelDragged and triggers a redraw. On release, the panel settles open or closed
 * based on velocity and offset. When the helper goes idle, slideOffset decides whether open or
 * closed is dispatched and stored in preservedOpenState.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import androidx.customview.widget.ViewDragHelper;
import android.util.Log;
import android.view.View;

/**
 * DragHelperCallback
 * 
 *
 */
class SlidingPaneDragCallback extends ViewDragHelper.Callback {

    final SlidingPaneLayout pane;

    SlidingPaneDragCallback(SlidingPaneLayout slidingPane) {
        this.pane = slidingPane;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // A child is captured only when the gesture may drag and the child is both dimmed and
        // slideable.
        if (pane.unableToDrag) {
            return false;
        }

        return pane.isDimmed(child)
                && ((SlidingPaneLayoutParams) child
                        .getLayoutParams()).slideable;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        // Pending layer-disabling runnables are cancelled as soon as a drag takes hold of a panel.
        pane.cancelPendingLayers();
        Log.v("SlidingPaneLayout",
                "onViewCaptured: capturedChild=" + capturedChild
                        + ", activePointerId=" + activePointerId);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx,
            int dy) {
        pane.onPanelDragged(left);
        pane.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        Log.v("SlidingPaneLayout", "onViewReleased: releasedChild="
                + releasedChild + ", xvel=" + xvel + ", yvel="
                + yvel);

        // Calculate settle target for left edge
        final SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) releasedChild
                .getLayoutParams();
        final int left;
        // The panel settles open on a rightward fling, or with zero horizontal speed when more
        // than half open. Otherwise it settles closed. For example, xvel 0 with slideOffset 0.6
        // opens to padding plus margin plus slideRange, while any leftward speed closes it even at
        // 0.9.
        if (xvel > 0 || xvel == 0 && pane.slideOffset > 0.5f) {
            left = pane.getPaddingLeft() + lp.leftMargin + pane.slideRange;
        } else {
            left = pane.getPaddingLeft() + lp.leftMargin;
        }

        pane.dragHelper.settleCapturedViewAt(left,
                releasedChild.getTop());
        pane.invalidate();
    }

    @Override
    public void onViewDragStateChanged(int state) {
        Log.v("SlidingPaneLayout", "onViewDragStateChanged: state="
                + state);
        // Only the idle state matters here. An offset of exactly 0 counts as closed and refreshes
        // the obscured views, and any other offset counts as open.
        if (pane.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (pane.slideOffset == 0) {
                pane.dispatchOnPanelClosed(pane.slideableView);
                pane.updateObscuredViewsVisibility(pane.slideableView);
                pane.preservedOpenState = false;
            } else {

                // Dispatch the panel was opened
                pane.dispatchOnPanelOpened(pane.slideableView);
                pane.preservedOpenState = true;
            }
        }
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the panel from moving vertically.
        return child.getTop();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        final SlidingPaneLayoutParams lp = (SlidingPaneLayoutParams) pane.slideableView
                .getLayoutParams();

        final int startBound = pane.getPaddingLeft() + lp.leftMargin;
        final int endBound = startBound + pane.slideRange;

        // Bounds come from the slideable panel's params. For example, with padding 0, margin 0 and
        // slideRange 300, a requested left of -20 becomes 0 and 350 becomes 300.
        return Math.min(Math.max(left, startBound), endBound);
    }

    @Override
    public void onEdgeDragStarted(int edgeFlags, int pointerId) {
        Log.v("SlidingPaneLayout", "onEdgeDragStarted: edgeFlags=" + edgeFlags
                + ", pointerId=" + pointerId);
        // A drag from an edge captures the slideable panel directly through the helper, without
        // going through tryCaptureView's checks.
        pane.dragHelper.captureChildView(pane.slideableView,
                pointerId);
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // Every child reports slideRange as its horizontal range, which ViewDragHelper uses for
        // touch slop and settle timing.
        return pane.slideRange;
    }

}
