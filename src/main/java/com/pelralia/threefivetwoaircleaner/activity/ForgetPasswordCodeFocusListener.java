/*
 * Sets the text colour of the verification code field when focus changes. Both branches apply
 * #afbdc1, so gaining and losing focus look the same.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

class ForgetPasswordCodeFocusListener implements View.OnFocusChangeListener{
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordCodeFocusListener(ForgetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			activity.codeEdit.setTextColor(Color.parseColor("#afbdc1"));
		}else{
			activity.codeEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}

}
