/*
 * Fills the swipe menu of a row; SwipeMenuListView calls it once for every row view it builds.
 */
package com.pelralia.watermap352.widget.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
