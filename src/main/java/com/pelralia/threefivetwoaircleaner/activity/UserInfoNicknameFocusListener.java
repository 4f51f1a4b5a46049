/*
 * Sets the text color of UserInfoActivity's nickname field to #afbdc1 on every focus change; both
 * branches set the same color.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Nickname
class UserInfoNicknameFocusListener implements OnFocusChangeListener {

    final UserInfoActivity activity;
    
    UserInfoNicknameFocusListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.nicknameInput.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.nicknameInput.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
