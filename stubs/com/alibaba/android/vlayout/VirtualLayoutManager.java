/*
 * Stand-in for vlayout's VirtualLayoutManager, on androidx RecyclerView: a vertical
 * LinearLayoutManager, since every section here is a linear one.
 */
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class VirtualLayoutManager extends LinearLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context);
    }
}
