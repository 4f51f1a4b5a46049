/*
 * Stand-in for vlayout's BaseLayoutHelper: a LayoutHelper that takes its section's item count
 * and needs it for nothing, as the VirtualLayoutManager stand-in lays every section out as a list.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseLayoutHelper extends LayoutHelper {

    /** Kept for callers; the section's size is its adapter's item count. */
    @Override
    public void setItemCount(int itemCount) {
    }
}
