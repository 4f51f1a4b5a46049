/*
 * Star bar for rating a finished repair; tells its listener each new rating.
 */
package com.pelralia.threefivetwoaircleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Passes RatingBar's change events to an OnRatingListener with only the new value.
 * setOnRatingListener replaces any change listener set before, and fromUser is ignored, so ratings
 * set in code also reach the listener.
 */
public class RatingBarView extends RatingBar {

    public interface OnRatingListener {

        void onRatingChanged(float rating);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingListener(final OnRatingListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChanged(rating);
            }
        });
    }
}
