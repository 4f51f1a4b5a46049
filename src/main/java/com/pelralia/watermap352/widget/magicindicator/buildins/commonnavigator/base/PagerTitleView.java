/*
 * A tab title of CommonNavigator, told when it becomes the selected tab or stops being it.
 */
package com.pelralia.watermap352.widget.magicindicator.buildins.commonnavigator.base;

public interface PagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
