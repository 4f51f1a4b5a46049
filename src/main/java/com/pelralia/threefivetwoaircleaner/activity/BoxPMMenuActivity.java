/*
 * Shows PM readings for one device in three swipeable pages, real-time, today and week, held in a
 * ViewPager backed by EnergyMenuAdapter. onCreate reads the mac and cityName extras and looks the
 * device up in the DeviceManager singleton, then builds the views. Tab clicks and pages stay in
 * step because each tab selects the page at the same index as its fragment in the list.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.EnergyMenuAdapter;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.fragment.PMRealTimeFragment;
import com.pelralia.threefivetwoaircleaner.fragment.PMTodayFragment;
import com.pelralia.threefivetwoaircleaner.fragment.PMWeekFragment;

import java.util.ArrayList;

/**
 * BOX detail menu
 * 
 */

public class BoxPMMenuActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout todayTab;
	private RelativeLayout realTimeTab;
	private RelativeLayout weekTab;

	/**
	 * Raw list of fragments; the order they are added in fixes the page index that each tab
	 * selects in onClick.
	 */
	private ArrayList fragments;
	private ViewPager viewPager;
	private TextView titleView;

	private String mac;
	/**
	 * Public and set in onCreate; null when the intent has no mac extra or no device matches it.
	 */
	public Device device;
    /**
     * Starts empty, but getStringExtra returns null when the cityName extra is absent, so this may
     * hold null after onCreate.
     */
    public String cityName = "";

	TextView realTimeLabel;
	TextView todayLabel;
	TextView weekLabel;

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.pm_viewpager);
		// Keeps one page on each side of the current page alive instead of recreating it on each
		// swipe.
		viewPager.setOffscreenPageLimit(1);
		
		titleView = (TextView)this.findViewById(R.id.tv_tab_title);
		titleView.setText(R.string.pm_title);

		realTimeLabel = (TextView) findViewById(R.id.realtime_label);
		todayLabel = (TextView) findViewById(R.id.today_label);
		weekLabel = (TextView) findViewById(R.id.week_label);
		realTimeTab = (RelativeLayout) findViewById(R.id.rl_realtime);
		todayTab = (RelativeLayout) findViewById(R.id.rl_today);
		weekTab = (RelativeLayout) findViewById(R.id.rl_week);
		realTimeTab.setOnClickListener(this);
		todayTab.setOnClickListener(this);
		weekTab.setOnClickListener(this);
		// The initial styling marks real-time as the selected tab, which matches page 0, the page
		// the pager shows first.
		realTimeLabel.setTextColor(getResources().getColor(
				R.color.text_color_green));
		todayLabel.setTextColor(getResources().getColor(R.color.tab_text_normal));
		weekLabel.setTextColor(getResources().getColor(R.color.tab_text_normal));

		realTimeLabel.setBackgroundResource(R.drawable.energy_tab_left);
	
		fragments = new ArrayList();

		PMRealTimeFragment  pmRealTimeFragment  = new PMRealTimeFragment ();

		PMTodayFragment pmTodayFragment = new PMTodayFragment();
		PMWeekFragment pmWeekFragment = new PMWeekFragment();
		
		fragments.add(pmRealTimeFragment);
		fragments.add(pmTodayFragment);
		fragments.add(pmWeekFragment);
		
		viewPager.setAdapter(new EnergyMenuAdapter(getSupportFragmentManager(),
				fragments));
		// Page changes made by swiping are reported to PmMenuPageChangeListener, which receives
		// this activity.
		viewPager.setOnPageChangeListener(new PmMenuPageChangeListener(this));
		
	}

	public void goBack(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Indices 0, 1 and 2 must match the order in which initViews adds the fragments.
		switch (v.getId()) {
		case R.id.rl_realtime:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_today:
			viewPager.setCurrentItem(1);
			break;
		case R.id.rl_week:
			viewPager.setCurrentItem(2);
			break;
	
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_activity_menu);
		Intent intent = getIntent();
		if (intent != null) {
			this.mac = intent.getStringExtra("mac");
			this.cityName = intent.getStringExtra("cityName");
			DeviceManager dm = DeviceManager.getInstance();
			this.device = dm.findDevice(mac);
		}

		// Runs after the extras are read, so device and cityName are already set before the pager
		// and its fragments are built.
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
}
