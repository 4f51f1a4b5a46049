/*
 * Shows a device's history charts as pages of a non-swiping pager, chosen by a pollutant selector
 * and a day/week/month radio group. onCreate binds the views, then initData reads the device id
 * and pollutant from the launching intent and builds either nine pages or three PM2.5-only pages,
 * depending on device type. initListener wires the toolbar, the popup and the radio group, which
 * all share the pollutant field to compute the page index. Views must be bound and the adapter set
 * before any listener moves the pager.
 */
package com.pelralia.threefivetwoaircleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.util.DeviceUtils;
import com.pelralia.threefivetwoaircleaner.util.Logger;
import com.pelralia.watermap352.util.StatusBarUtils;
import com.pelralia.watermap352.util.StatusBarUtils2;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.store.db.DeviceCollection;
import com.pelralia.threefivetwoaircleaner.ui.base.BaseActivity;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30InfoFragment;
import com.pelralia.threefivetwoaircleaner.ui.equipment.g30.G30PMFragment;
import com.pelralia.threefivetwoaircleaner.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据详情
 */
public class ChartDetailActivity extends BaseActivity {

    /**
     * Assigned by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar)
    FrameLayout toolbar;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.tv_pollutant)
    TextView tvPollutant;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Built on the first tap of tvPollutant and reused afterwards, so its option views and click
     * handlers are created once.
     */
    private PopupWindow pollutantPopup;
    /**
     * Selects the page group: 1 is PM2.5, 2 is CO₂ and 3 is temperature/humidity, matching the
     * order of the groups in the nine-page adapter.
     */
    private int pollutant;
    /**
     * Read from the "mac" extra and passed to every chart fragment and to the device lookup.
     */
    private long deviceMac;
    /**
     * Indexed by pager position; the adapters return these prebuilt instances rather than creating
     * fragments in getItem.
     */
    private List<Fragment> fragments;
    @BindView(R.id.rg_time)
    RadioGroup rgTime;

    /**
     * Page titles in three-page mode, one per PM2.5 period despite the pollutant names.
     */
    private final String[] pollutantNames = new String[]{"PM2.5", "CO₂", "温湿度"};

    /**
     * Nine titles, grouped by pollutant and then by period, in the same order as the fragments in
     * setupNinePages.
     */
    private final String[] pageNames = new String[]{"PM2.51", "PM2.52", "PM2.53",
            "CO₂1", "CO₂2", "CO₂3", "温湿度1", "温湿度2", "温湿度3"};

    /**
     * Option views inside the popup; set only when the popup is first inflated, then reused by the
     * recolor branch.
     */
    private TextView tvPm;
    private TextView tvCo;
    private TextView tvTemp;

    @Override
    public String getPageName() {
        return "访问设备设置页面";
    }

    /**
     * Lays pages out as (pollutant - 1) * 3 + period, with day 0, week 1 and month 2; for example
     * CO₂ by month is (2 - 1) * 3 + 2 = 5. The third fragment argument runs 1, 2, 3 across each
     * group.
     */
    private void setupNinePages() {
        fragments = new ArrayList<>(9);
        //PM2.5面板
        fragments.add(G30PMFragment.newInstance(deviceMac, 1, true));
        fragments.add(G30PMFragment.newInstance(deviceMac, 2, true));
        fragments.add(G30PMFragment.newInstance(deviceMac, 3, true));
        //CO₂面板
        fragments.add(G30InfoFragment.newInstance(1, deviceMac, 1, true));
        fragments.add(G30InfoFragment.newInstance(1, deviceMac, 2, true));
        fragments.add(G30InfoFragment.newInstance(1, deviceMac, 3, true));
        //温湿度面板
        fragments.add(G30InfoFragment.newInstance(2, deviceMac, 1, true));
        fragments.add(G30InfoFragment.newInstance(2, deviceMac, 2, true));
        fragments.add(G30InfoFragment.newInstance(2, deviceMac, 3, true));
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pageNames.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageNames[position];
            }
        };
        // A limit of 9 covers every page, so the pager keeps all fragments alive and switching
        // pollutant or period does not recreate them.
        viewPager.setOffscreenPageLimit(9);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Used for devices other than type 4: only PM2.5 pages exist, at positions 0, 1 and 2 for day,
     * week and month.
     */
    private void setupThreePages() {
        fragments = new ArrayList<>(3);
        fragments.add(G30PMFragment.newInstance(deviceMac, 1, true));
        fragments.add(G30PMFragment.newInstance(deviceMac, 2, true));
        fragments.add(G30PMFragment.newInstance(deviceMac, 3, true));
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pollutantNames.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pollutantNames[position];
            }
        };
        // Keeps all three pages alive, like the nine-page setup.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Opens the pollutant menu below tvPollutant. Every open highlights the current choice;
     * selecting an entry updates pollutant, resets the period to day and dismisses the menu.
     */
    private void showPollutantPopup() {
        if (pollutantPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.pop_pollutant_select, null);
            tvPm = contentView.findViewById(R.id.tv_pm);
            tvCo = contentView.findViewById(R.id.tv_co);
            tvTemp = contentView.findViewById(R.id.tv_temp);

            // Sized 100 by 180 dp; the final true makes the popup focusable, so it takes touch and
            // key input while shown.
            pollutantPopup = new PopupWindow(contentView, DeviceUtils.dipToPx(100),
                    DeviceUtils.dipToPx(180), true);
            // A background drawable with outside-touchable set lets a tap outside the popup
            // dismiss it.
            pollutantPopup.setBackgroundDrawable(ContextCompat.getDrawable(this,
                    R.drawable.air_map_more_area_bg));
            pollutantPopup.setOutsideTouchable(true);

            // The current choice gets default_text_dark and the other two get ff66_color; any
            // value outside 1 to 3 leaves the colors unchanged.
            switch (pollutant) {
                case 1:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    break;
                case 2:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    break;
                case 3:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    break;
            }

            // Each option handler sets pollutant before checking rbDay, so the rgTime listener
            // fired by that check already uses the new group.
            tvPm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing the option already active returns early and leaves the popup open.
                    if (pollutant == 1) {
                        return;
                    } else {
                        pollutant = 1;
                        tvPollutant.setText("PM2.5");
                        // If rbDay is already checked, no change event fires, so the switch below
                        // still moves the pager to the day page of the new group.
                        rbDay.setChecked(true);
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(0, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(3, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(6,false);
                                break;
                        }
                        // The popup is only dismissed after the label, radio group and pager have
                        // all been updated.
                        pollutantPopup.dismiss();
                    }
                }
            });

            tvCo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pollutant == 2) {
                        return;
                    } else {
                        pollutant = 2;
                        tvPollutant.setText("CO₂");
                        rbDay.setChecked(true);
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(0, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(3, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(6,false);
                                break;
                        }
                        pollutantPopup.dismiss();
                    }
                }
            });

            tvTemp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pollutant == 3) {
                        return;
                    } else {
                        pollutant = 3;
                        tvPollutant.setText("温湿度");
                        rbDay.setChecked(true);
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(0, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(3, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(6,false);
                                break;
                        }
                        pollutantPopup.dismiss();
                    }
                }
            });
        } else {
            // The popup already exists, so only the highlight is refreshed to match the current
            // pollutant.
            switch (pollutant) {
                case 1:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    break;
                case 2:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    break;
                case 3:
                    tvPm.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvCo.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.ff66_color));
                    tvTemp.setTextColor(ContextCompat.getColor(ChartDetailActivity.this, R.color.default_text_dark));
                    break;
            }
        }
        // Anchored under the label and shifted 8 dp left and 10 dp up; dipToPx converts the dp
        // values to pixels.
        pollutantPopup.showAsDropDown(tvPollutant, -DeviceUtils.dipToPx(8), -DeviceUtils.dipToPx(10));
    }

    /**
     * Runs after the views are bound, because it sets the adapter and the label text.
     */
    protected void initData() {
        // A missing "mac" extra reads as 0.
        deviceMac = getIntent().getLongExtra("mac", 0);
        Device device = DeviceCollection.getInstance().getDevice(deviceMac);
        Logger.d("ChartDetailActivity", "initData: " + device.getDeviceType());
        // Only type 4 gets all nine pages and a visible pollutant selector; other types keep
        // tvPollutant's layout visibility.
        if (device.getDeviceType() == 4) {
            tvPollutant.setVisibility(View.VISIBLE);
            setupNinePages();
        } else {
            setupThreePages();
        }

        // Read only after the adapter exists, so the switch below can move the pager; a missing
        // extra defaults to 1 (PM2.5).
        pollutant = getIntent().getIntExtra("pollutant", 1);

        // Shows the day page of the chosen group, for example pollutant 3 opens page 6.
        switch (pollutant) {
            case 1:
                tvPollutant.setText("PM2.5");
                viewPager.setCurrentItem(0, false);
                break;
            case 2:
                tvPollutant.setText("CO₂");
                viewPager.setCurrentItem(3, false);
                break;
            case 3:
                tvPollutant.setText("温湿度");
                viewPager.setCurrentItem(6,false);
                break;
        }
    }

    /**
     * Registers the listeners after initData, so the pager moves made there fire no radio
     * callbacks.
     */
    protected void initListener() {
        tvPollutant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPollutantPopup();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Maps the checked period and the current pollutant to a page: day takes offset 0, week 1
        // and month 2 inside the group, for example temperature/humidity by week is page 7.
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_day:
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(0, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(3, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(6,false);
                                break;
                        }
                        break;
                    case R.id.rb_week:
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(1, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(4, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(7,false);
                                break;
                        }
                        break;
                    case R.id.rb_month:
                        switch (pollutant) {
                            case 1:
                                viewPager.setCurrentItem(2, false);
                                break;
                            case 2:
                                viewPager.setCurrentItem(5, false);
                                break;
                            case 3:
                                viewPager.setCurrentItem(8,false);
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound id in it.
        setContentView(R.layout.activity_chart_detail);
        ButterKnife.bind(this);
        // ll_main is adjusted to sit below the status bar before the status bar is made
        // translucent.
        StatusBarUtils2.setTranslucentStatus(this, findViewById(R.id.ll_main));
        StatusBarUtils.setLightStatusBar(this);
        // initData must run before initListener, and both must run before rbWeek is checked below.
        initData();
        initListener();

        // Checking rbWeek fires the rgTime listener registered just before, so the screen opens on
        // the week page; the switch then sets that same page directly, e.g. pollutant 2 lands on
        // page 4.
        rbWeek.setChecked(true);
        switch (pollutant) {
            case 1:
                viewPager.setCurrentItem(1, false);
                break;
            case 2:
                viewPager.setCurrentItem(4, false);
                break;
            case 3:
                viewPager.setCurrentItem(7,false);
                break;
        }
    }

    /**
     * Puts the device id and pollutant under the keys that initData reads: "mac" and "pollutant".
     */
    public static void start(Activity activity, long deviceMac, int pollutant) {
        Intent intent = new Intent(activity, ChartDetailActivity.class);
        intent.putExtra("mac", deviceMac);
        intent.putExtra("pollutant", pollutant);
        activity.startActivity(intent);
    }
}
