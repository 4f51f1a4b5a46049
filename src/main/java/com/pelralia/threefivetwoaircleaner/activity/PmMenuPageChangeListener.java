/*
 * Keeps the three range labels of the PM menu screen in step with a ViewPager. When a page is
 * selected, that page's label is highlighted and the other two labels are reset. Scroll progress
 * and scroll state changes are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import androidx.viewpager.widget.ViewPager;

import com.pelralia.threefivetwoaircleaner.R;

class PmMenuPageChangeListener implements ViewPager.OnPageChangeListener {

	final BoxPMMenuActivity activity;

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  

	}

	// highlights the indicator label of the given page
	@Override
	public void onPageSelected(int position) {  

		// Pages 0, 1 and 2 map to realTimeLabel, todayLabel and weekLabel. The chosen label gets
		// color 2131099729 and the data_select_area_back background, and the others get color
		// 2131099674 and no background. Any other position leaves all labels as they were, so a
		// fourth page would need its own case.
		switch (position) {  
		case 0:  
			activity.realTimeLabel.setTextColor(activity.getResources().getColor(
					2131099729));
			activity.todayLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.weekLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.realTimeLabel.setBackgroundResource(R.drawable.data_select_area_back);
			activity.todayLabel.setBackground(null);
			activity.weekLabel.setBackground(null);
			break;  
		case 1:  
			activity.realTimeLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.todayLabel.setTextColor(activity.getResources().getColor(
					2131099729));
			activity.weekLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.realTimeLabel.setBackground(null);
			activity.todayLabel.setBackgroundResource(R.drawable.data_select_area_back);
			activity.weekLabel.setBackground(null);

			break;  
		case 2:  
			activity.realTimeLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.todayLabel.setTextColor(activity.getResources().getColor(
					2131099674));
			activity.weekLabel.setTextColor(activity.getResources().getColor(
					2131099729));
			activity.realTimeLabel.setBackground(null);
			activity.todayLabel.setBackground(null);
			activity.weekLabel.setBackgroundResource(R.drawable.data_select_area_back);
			break;  
		default:  
			break;  
		}  

	}

	@Override
	public void onPageScrollStateChanged(int state) {  

	}
	PmMenuPageChangeListener(BoxPMMenuActivity boxPMMenuActivity) {
		this.activity= boxPMMenuActivity;
	}

}
