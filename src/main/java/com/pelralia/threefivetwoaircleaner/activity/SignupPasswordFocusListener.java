/*
 * Sets the text color of SignupActivity's password field to #afbdc1 on any focus change; the gain
 * and loss branches set the same value.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Register Password
class SignupPasswordFocusListener implements OnFocusChangeListener{

    final SignupActivity activity;
    
    SignupPasswordFocusListener(SignupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.passwordEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.passwordEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
