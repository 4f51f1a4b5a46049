/*
 * Gives a view that cannot scroll an elastic over-scroll: while dragged it follows the finger at a
 * third of the distance along the chosen orientation, and on release it springs back. Touches
 * taken by the view's children are not affected.
 */
package com.pelralia.watermap352.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class OverScrollUtil {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    private static final float DRAG_RATIO = 1 / 3f;

    public static void setUpOverScroll(View view, final int orientation) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float start;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float position = orientation == ORIENTATION_VERTICAL ? event.getRawY() : event.getRawX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start = position;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float offset = (position - start) * DRAG_RATIO;
                        if (orientation == ORIENTATION_VERTICAL) {
                            v.setTranslationY(offset);
                        } else {
                            v.setTranslationX(offset);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().translationX(0).translationY(0).setDuration(300)
                                .setInterpolator(new DecelerateInterpolator()).start();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }
}
