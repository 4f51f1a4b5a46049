/*
 * Base of adapters shown in a SwipeMenuListView. Every row can be swiped open unless
 * isSwipeEnabled says otherwise for its position.
 */
package com.pelralia.watermap352.widget.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class SwipeMenuBaseAdapter extends BaseAdapter {

    public boolean isSwipeEnabled(int position) {
        return true;
    }
}
