/*
 * A pull-to-refresh layout that also reports flings: a sideways fling to the left asks for the
 * next page, to the right for the previous one, and an upward fling asks to open the map. Flings
 * shorter than 60dp are ignored. Touches still reach the children and the refresh gesture.
 */
package com.pelralia.watermap352.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SupportOrientationSwipeLayout extends SwipeRefreshLayout {

    public interface OnOrientationSwipeListener {
        void onSwipeNext();

        void onSwipePrevious();

        void onSwipeToMap();
    }

    private OnOrientationSwipeListener listener;
    private final GestureDetector detector;
    private final float minDistance;

    public SupportOrientationSwipeLayout(Context context) {
        this(context, null);
    }

    public SupportOrientationSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        minDistance = 60 * context.getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (listener == null || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > minDistance) {
                    if (dx < 0) {
                        listener.onSwipeNext();
                    } else {
                        listener.onSwipePrevious();
                    }
                    return true;
                }
                if (-dy > Math.abs(dx) && -dy > minDistance) {
                    listener.onSwipeToMap();
                    return true;
                }
                return false;
            }
        });
    }

    public void setListener(OnOrientationSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
