/*
 * Applies #afbdc1 to the text of SignupActivity's phone field whenever its focus changes; both
 * branches use the same color.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Register Phone Number
class SignupPhoneFocusListener implements OnFocusChangeListener{
	
    final SignupActivity activity;
    
    SignupPhoneFocusListener(SignupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.phoneEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.phoneEditText.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
