/*
 * Applies #afbdc1 as the text color of SignupActivity's confirm-password field on every focus
 * change, whether focus arrives or leaves, since both branches set the same color.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Register Confirm Password
class SignupConfirmPasswordFocusListener implements OnFocusChangeListener{
	
    final SignupActivity activity;
    
    SignupConfirmPasswordFocusListener(SignupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.confirmEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.confirmEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
