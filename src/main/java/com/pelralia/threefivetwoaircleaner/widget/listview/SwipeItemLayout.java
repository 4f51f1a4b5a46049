/*
 * ListView row that slides left to reveal a menu. The first child is the row content and fills
 * the width; the other children (e.g. share and delete buttons) are laid out one after another to
 * its right and come into view as the row is swiped. The list (SwipeExpandableListView) drives it:
 * it sets the touch mode, drags the row by each move, and on release flings it open or shut.
 */
package com.pelralia.threefivetwoaircleaner.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class SwipeItemLayout extends FrameLayout {

    /**
     * RESET: at rest; TAP: a touch that has not become a swipe; DRAG: following the finger;
     * FLING: settling after the finger left.
     */
    public enum TouchMode {
        RESET, TAP, DRAG, FLING
    }

    /**
     * Fling speed (pixels per second) from which the direction decides, not the position.
     */
    private static final int MIN_FLING_VELOCITY = 500;

    private final Scroller scroller;
    private TouchMode touchMode = TouchMode.RESET;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * The topmost visible child of parent under the point (x, y), or null.
     */
    public static View findTopChildUnder(ViewGroup parent, int x, int y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = i == 0 ? width : child.getMeasuredWidth();
            child.layout(x, 0, x + childWidth, height);
            x += childWidth;
        }
        if (getScrollX() > menuWidth()) {
            scrollTo(menuWidth(), 0);
        }
    }

    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getWidth();
            }
        }
        return width;
    }

    public TouchMode getTouchMode() {
        return touchMode;
    }

    public void setTouchMode(TouchMode mode) {
        if (mode != TouchMode.FLING) {
            scroller.forceFinished(true);
        }
        touchMode = mode;
    }

    public boolean isOpen() {
        return getScrollX() > 0;
    }

    /**
     * Moves the row with the finger; dx is positive for a move to the right, which closes it.
     */
    public void dragBy(int dx) {
        scrollTo(Math.max(0, Math.min(menuWidth(), getScrollX() - dx)), 0);
    }

    /**
     * Settles the row after release: a fast move right closes it and a fast move left opens it;
     * a slow one opens it when more than half of the menu shows.
     */
    public void fling(int velocityX) {
        if (velocityX > MIN_FLING_VELOCITY) {
            smoothScrollTo(0);
        } else if (velocityX < -MIN_FLING_VELOCITY) {
            smoothScrollTo(menuWidth());
        } else {
            cancelTouch();
        }
    }

    /**
     * Settles the row to whichever end is nearer.
     */
    public void cancelTouch() {
        smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        touchMode = TouchMode.FLING;
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (touchMode == TouchMode.FLING) {
            touchMode = TouchMode.RESET;
        }
    }
}
