/*
 * The mark CommonNavigator draws under the selected tab. It gets the title views, whose bounds
 * share its coordinates, and the selected index.
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base;

import android.view.View;

import java.util.List;

public interface PagerIndicator {

    void onTitlesChanged(List<View> titleViews);

    void onPageSelected(int index);
}
