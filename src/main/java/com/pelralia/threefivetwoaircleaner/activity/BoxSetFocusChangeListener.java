/*
 * Sets the setting screen's value input to the color #afbdc1 on every focus change; gaining focus
 * and losing focus both apply this same color.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

class BoxSetFocusChangeListener implements android.view.View.OnFocusChangeListener {

	final BoxSetActivity activity;

	BoxSetFocusChangeListener(BoxSetActivity boxSetActivity) {
		this.activity= boxSetActivity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	if(hasFocus) {
		activity.valueInput.setTextColor(Color.parseColor("#afbdc1"));
	}else {
		activity.valueInput.setTextColor(Color.parseColor("#afbdc1"));
	}
	}
}
