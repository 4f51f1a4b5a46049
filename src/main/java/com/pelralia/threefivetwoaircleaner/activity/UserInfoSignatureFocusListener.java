/*
 * Gives UserInfoActivity's signature field the text color #afbdc1 on each focus change, with the
 * same value in both branches.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnFocusChangeListener;

//Signature
class UserInfoSignatureFocusListener implements OnFocusChangeListener{
    
    final UserInfoActivity activity;
    
    UserInfoSignatureFocusListener(UserInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            activity.signatureInput.setTextColor(Color.parseColor("#afbdc1"));
        }else{
            activity.signatureInput.setTextColor(Color.parseColor("#afbdc1"));
        }
    } 
}
