/*
 * Stand-in for vlayout's LayoutHelper (com.alibaba.android.vlayout). The served vlayout is built
 * on the old support RecyclerView and cannot work with androidx, so this stand-in lays every
 * section out as a plain vertical list: a LayoutHelper only takes the item count of its section.
 */
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    public abstract void setItemCount(int itemCount);
}
