/*
 * Pages through a fixed list of views. instantiateItem adds the view for a position to the
 * ViewPager and returns that same view as the page key. isViewFromObject then matches pages by
 * identity, and destroyItem removes the view again. No page state is saved or restored.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * ViewPager适配器
 *
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List views;

    public ViewPagerAdapter (List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) views.get(position));
    }
    
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) views.get(position), 0);
        return views.get(position);
    }
}
