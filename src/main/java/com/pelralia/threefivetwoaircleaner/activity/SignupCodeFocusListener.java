/*
 * Sets the SignupActivity code field's text color to #afbdc1 when it gains or loses focus; both
 * branches use the same value, so the color does not depend on focus.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Register Identify Code
class SignupCodeFocusListener implements OnFocusChangeListener{

    final SignupActivity activity;
    
    SignupCodeFocusListener(SignupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.codeEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.codeEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
