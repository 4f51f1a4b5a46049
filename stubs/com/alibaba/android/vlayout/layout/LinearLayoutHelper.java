/*
 * Stand-in for vlayout's LinearLayoutHelper: a section laid out as a vertical list, which is how
 * the VirtualLayoutManager stand-in lays out every section.
 */
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends BaseLayoutHelper {
}
