/*
 * Builds three PM2.5 chart pages, one for each chart type 0, 1 and 2, and binds them to the
 * activity's pager and tab bar. Each fragment is created once in the constructor with the given
 * width and value. The adapter then returns those same instances by position, and its a method
 * returns the title from tabTitles at the matching index.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.ui.control.Pm25ChartFragment;

public class Pm25TabsPager {

    private final String[] tabTitles = new String[]{"实时", "小时", "日"};
    private Fragment[] tabFragments = new Fragment[3];

    public Pm25TabsPager(FragmentActivity activity, int width, long value) {

        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tab_layout);

        // A limit of 3 keeps every page alive, so the prebuilt fragments are not torn down while
        // swiping.
        viewPager.setOffscreenPageLimit(3);

        int[] types = new int[]{0, 1, 2};
        for (int i = 0; i < types.length; i++) {
            tabFragments[i] = Pm25ChartFragment.newInstance(types[i], width, value);
        }

        viewPager.setAdapter(new TabLayout.TabPageAdapter(activity.getSupportFragmentManager()) {

            @Override
            public String getTabTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager, tabFragments);
        tabLayout.setCurrentItem(0);

    }
}
