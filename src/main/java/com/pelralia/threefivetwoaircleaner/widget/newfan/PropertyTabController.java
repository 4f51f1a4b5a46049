/*
 * Wires a three-tab ViewPager of chart fragments to four property views that act as a
 * single-selection group. The constructor builds the fragments once and hands them to the
 * TabLayout adapter. It then attaches one click listener to all four views. A click maps the view
 * to an index, and selectProperty posts that index on RxBus. Every id looked up must exist in the
 * activity layout, because the views are used without null checks.
 */
package com.pelralia.threefivetwoaircleaner.widget.newfan;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.RxBus;
import com.pelralia.threefivetwoaircleaner.ui.control.g30fan.G30ChartFragment;
import com.pelralia.threefivetwoaircleaner.widget.TabLayout;

public class PropertyTabController implements View.OnClickListener {

    private final String[] tabTitles = new String[]{"实时", "小时", "日"};
    /**
     * Filled in the constructor with one G30ChartFragment per tab; getItem returns these same
     * instances rather than creating new ones.
     */
    private Fragment[] fragments = new Fragment[tabTitles.length];

    private final View pm25View;
    private final View co2View;
    private final View humidityView;
    private final View temperatureView;

    public PropertyTabController(FragmentActivity activity, int deviceType, long deviceId) {
        ViewPager viewPager = activity.findViewById(R.id.pager);
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        // A limit equal to the tab count keeps every chart page alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);

        // Each chart fragment gets its position as its tab type, so fragment i belongs to
        // tabTitles[i].
        int[] tabTypes = new int[]{0, 1, 2};

        for (int i = 0; i < tabTypes.length; i++) {
            fragments[i] = G30ChartFragment.newInstance(tabTypes[i], deviceType, deviceId, 0);
        }

        TabLayout.TabPageAdapter adapter = new TabLayout.TabPageAdapter(activity.getSupportFragmentManager()) {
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
                return fragments[position];
            }
        };
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager, fragments);
        tabLayout.setCurrentItem(0);

        pm25View = activity.findViewById(R.id.tv_property_pm25);
        co2View = activity.findViewById(R.id.tv_property_co2);
        humidityView = activity.findViewById(R.id.tv_property_humidity);
        temperatureView = activity.findViewById(R.id.tv_property_temperature);

        pm25View.setOnClickListener(this);
        co2View.setOnClickListener(this);
        humidityView.setOnClickListener(this);
        temperatureView.setOnClickListener(this);

        // The initial selection posts index 0 once, unless the layout already marks the PM2.5 view
        // selected; in that case selectProperty returns before posting.
        selectProperty(pm25View, 0);
    }

    @Override public void onClick(View view) {
        // Index mapping: PM2.5 is 0, CO2 is 1, humidity is 2 and temperature is 3; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.tv_property_co2:
                selectProperty(view, 1);
                break;
            case R.id.tv_property_humidity:
                selectProperty(view, 2);
                break;
            case R.id.tv_property_pm25:
                selectProperty(view, 0);
                break;
            case R.id.tv_property_temperature:
                selectProperty(view, 3);
                break;
            default:
                break;
        }

    }

    /**
     * Works as a radio group. Tapping the view that is already selected does nothing, so the same
     * index is never posted twice in a row; otherwise all four views are cleared before the chosen
     * one is marked and its index is posted.
     */
    private void selectProperty(View view, int property) {
        if (view.isSelected()) {
            return;
        }
        pm25View.setSelected(false);
        co2View.setSelected(false);
        humidityView.setSelected(false);
        temperatureView.setSelected(false);

        view.setSelected(true);

        RxBus.getInstance().post(property);
    }
}
