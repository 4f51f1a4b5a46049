/*
 * Sets the text colour of the confirm-password field when focus changes. Both branches apply
 * #afbdc1, so gaining and losing focus look the same.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

class ForgetPasswordTwoConfirmFocusListener implements View.OnFocusChangeListener{
	
	final ForgetPasswordTwoActivity activity;
	
	ForgetPasswordTwoConfirmFocusListener(ForgetPasswordTwoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.confirmPasswordEdit.setTextColor(Color.parseColor("#afbdc1"));
		}else{
			activity.confirmPasswordEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}

}
