/*
 * Sets the text colour of the phone field when focus changes. Both branches apply #afbdc1, so
 * gaining and losing focus look the same.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

class ForgetPasswordPhoneFocusListener implements View.OnFocusChangeListener{
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordPhoneFocusListener(ForgetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.phoneEdit.setTextColor(Color.parseColor("#afbdc1"));
		}else{
			activity.phoneEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}

}
