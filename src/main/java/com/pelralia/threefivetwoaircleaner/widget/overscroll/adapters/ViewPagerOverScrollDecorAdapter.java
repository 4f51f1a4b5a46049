/*
 * Declares itself an over-scroll adapter and a page-change listener, but every page callback is
 * empty, so attaching it to a ViewPager changes nothing.
 */
package com.pelralia.threefivetwoaircleaner.widget.overscroll.adapters;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerOverScrollDecorAdapter implements OverScrollAdapter, ViewPager.OnPageChangeListener {
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }
}
