/*
 * Three-page guide pager with a row of dot indicators. onCreate builds one image page per entry of
 * guideImages. The dots are the first children of the circleindicator layout, each tagged with its
 * index, and tapping one moves the pager. updateIndicator keeps exactly one dot enabled for the
 * current page. onPageSelected also shows the start button only on the last page, where
 * GuideToLoginListener handles it.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	
	/**
	 * Static; set to the application context in onCreate.
	 */
	public static Context appContext;
	private static final int[] guideImages=new int[]{R.drawable.one_yindao,
													 R.drawable.two_yindao,
													 R.drawable.three_yindao
													};
	private List pageViews;
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private int currentPage;
	private ImageView[] indicators;
	private Button startButton;

	private void initIndicators() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.circleindicator);
		// The indicator layout must hold at least as many ImageView children as there are guide
		// images; otherwise the cast fails or getChildAt returns null.
		indicators = new ImageView[guideImages.length];
		for (int i=0; i<indicators.length; i++) {
			indicators[i] = (ImageView) layout.getChildAt(i);
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);
		}
		currentPage = 0;
		// Page 0 starts as current, and its dot is the only enabled one.
		indicators[currentPage].setEnabled(true);
	}
	
	private void setPage(int position) {
		// Out-of-range positions are ignored.
		if (position<0 || position>=guideImages.length) {
			return;
		}
		viewPager.setCurrentItem(position);
	}

	private void updateIndicator(int position) {
		// Ignores out-of-range positions and the current page; for example, moving from 0 to 2
		// enables dot 2, disables dot 0 and sets currentPage to 2.
		if (position<0 || position>guideImages.length-1 || currentPage==position) {
			return;
		}
		indicators[position].setEnabled(true);
		indicators[currentPage].setEnabled(false);
		currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		updateIndicator(position);
		// Index 2 is the last page only while guideImages holds three entries.
		if (position == 2)
			startButton.setVisibility(View.VISIBLE);
		else
			startButton.setVisibility(View.GONE);
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onClick(View view) {
		// The tag is the Integer index set in initIndicators.
		int pos = (Integer) view.getTag();
		setPage(pos);
		// If the pager has already reported the selection, the currentPage guard in
		// updateIndicator makes this call do nothing.
		updateIndicator(pos);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(2130903043);
		appContext = getApplicationContext();
		pageViews = new ArrayList();
		// One layout-params object is shared by every page image.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i=0; i<guideImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(lp);
			iv.setImageResource(guideImages[i]);
			pageViews.add(iv);
		}
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		startButton = (Button) findViewById(R.id.startButton);
		startButton.setOnClickListener(new GuideToLoginListener(this));
		// Runs last, after the pager is set up, so the dots start in step with page 0.
		initIndicators();
	}
	
}
