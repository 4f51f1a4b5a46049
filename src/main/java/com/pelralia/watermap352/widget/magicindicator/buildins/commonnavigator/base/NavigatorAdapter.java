/*
 * Supplies CommonNavigator with its tabs: how many there are, the title view of each and the one
 * indicator drawn under the selected title (may be null).
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base;

import android.content.Context;

public abstract class NavigatorAdapter {

    public abstract int getCount();

    /**
     * The returned object must be a View.
     */
    public abstract PagerTitleView getTitleView(Context context, int index);

    /**
     * The returned object must be a View; it is laid over the titles.
     */
    public abstract PagerIndicator getIndicator(Context context);
}
