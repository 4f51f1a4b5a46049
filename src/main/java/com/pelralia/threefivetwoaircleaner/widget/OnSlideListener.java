/*
 * Told by a SlideItemView when its row starts moving (1), settles open (2) or settles closed (0).
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

public interface OnSlideListener {

    void onSlideStateChanged(View view, int state);
}
