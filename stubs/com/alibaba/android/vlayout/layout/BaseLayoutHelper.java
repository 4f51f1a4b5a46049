/*
 * Stand-in for vlayout's BaseLayoutHelper: a LayoutHelper that keeps its section's item count.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseLayoutHelper extends LayoutHelper {

    private int mItemCount;

    @Override
    public void setItemCount(int itemCount) {
        mItemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return mItemCount;
    }
}
