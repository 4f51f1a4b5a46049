/*
 * Builds the four-tab chart pager on the given activity: PM2.5, carbon dioxide, temperature and
 * humidity. The constructor finds tab_layout and view_pager in the activity's current layout, so
 * it must run after setContentView. It then builds titles and fragments in the same order and
 * binds them through a FragmentPagerAdapter.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.g30fan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabPagerHelper {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private FragmentActivity activity;
    private List<Fragment> fragments;
    private String[] titles;

    private long mac;

    public TabPagerHelper(FragmentActivity activity, long mac) {
        tabLayout = activity.findViewById(R.id.tab_layout);
        viewPager = activity.findViewById(R.id.view_pager);
        this.activity = activity;
        this.mac = mac;
        initTabs();
    }

    private void initTabs() {

        // Title order fixes page order, and fragments must follow it index for index.
        titles = new String[]{activity.getString(R.string.pm25), activity.getString(R.string.carbon_dioxide),
                activity.getString(R.string.temperature), activity.getString(R.string.humidity)};

        fragments = new ArrayList<>(4);

        int[] types = new int[]{0, 1, 2, 3};

        // Page 0 is the PM chart. Pages 1 to 3 are G30BarFragment with types 1, 2 and 3, so
        // types[0] is never read.
        fragments.add(PMFragment.newInstance(mac));

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            if (i != 0) {
                int type = types[i];
                fragments.add(G30BarFragment.newInstance(type, mac));
            }
        }
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int pos) {
                return fragments.get(pos);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // From here on the tab labels come from getPageTitle, which means from titles.
        tabLayout.setupWithViewPager(viewPager);
    }

}
