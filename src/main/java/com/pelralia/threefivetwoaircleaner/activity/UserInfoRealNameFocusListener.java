/*
 * Applies #afbdc1 to UserInfoActivity's real-name field text whether it gains or loses focus,
 * since both branches use that color.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//RealName
class UserInfoRealNameFocusListener implements OnFocusChangeListener{

    final UserInfoActivity activity;
    
    UserInfoRealNameFocusListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    	if(hasFocus){
    		activity.realNameInput.setTextColor(Color.parseColor("#afbdc1"));
    	}else{
    		activity.realNameInput.setTextColor(Color.parseColor("#afbdc1"));
    	}
    }
	
}
