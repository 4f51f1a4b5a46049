/*
 * Switches the box setting screen between two modes from a radio group. The first button sets mode
 * 1 and lets the value input take focus. The second button sets mode 0 and makes the input
 * unfocusable. The two buttons swap text colors.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.widget.RadioGroup;

class BoxSetCheckedChangeListener implements android.widget.RadioGroup.OnCheckedChangeListener {
	final BoxSetActivity activity;

	BoxSetCheckedChangeListener(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;

	}
	@Override
	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		if (checkedId == activity.modeFirstButton.getId()) {
			activity.mode = 1;
			activity.valueInput.setFocusableInTouchMode(true);//set it true
			activity.valueInput.setFocusable(true);
			// requestFocus comes after both focusable flags are set, because a view that is not
			// focusable cannot take focus.
			activity.valueInput.requestFocus();    //让其获取焦点
			activity.modeFirstButton.setTextColor(activity.getResources().getColor(
					2131099877));
			activity.modeSecondButton.setTextColor(activity.getResources().getColor(
					2131099876));
		}else if (checkedId == activity.modeSecondButton.getId()) {
			activity.valueInput.setFocusable(false);
			activity.valueInput.setFocusableInTouchMode(false);
			activity.mode = 0;
			activity.modeFirstButton.setTextColor(activity.getResources().getColor(
					2131099876));
			activity.modeSecondButton.setTextColor(activity.getResources().getColor(
					2131099877));
		}
	}
}
