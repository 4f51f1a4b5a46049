/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets on each change.
 */
package com.pelralia.threefivetwoaircleaner.widget.overscroll;

public interface ScrollViewListener {

    void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);

}
