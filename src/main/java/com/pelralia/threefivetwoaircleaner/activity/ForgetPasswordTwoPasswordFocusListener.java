package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;

class ForgetPasswordTwoPasswordFocusListener implements View.OnFocusChangeListener{
	
	final ForgetPasswordTwoActivity activity;
	
	ForgetPasswordTwoPasswordFocusListener(ForgetPasswordTwoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			// Both focus states set the same colour, so the text looks the same whether focused or
			// not.
			activity.newPasswordEdit.setTextColor(Color.parseColor("#afbdc1"));
		}else{
			activity.newPasswordEdit.setTextColor(Color.parseColor("#afbdc1"));
		}
	}

}
