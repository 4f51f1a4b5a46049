/*
 * Runs the resend countdown on the SMS code button of ForgetPasswordActivity, one step per 0x3333
 * message, with each step posted again one second later.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.R;

/**
 * 倒计时
 * */
class CountdownHandler extends Handler{
	
	final ForgetPasswordActivity activity;
	
	CountdownHandler(ForgetPasswordActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==0x3333){
			// The value is decremented before it is shown. ForgetPasswordHandler starts it at 31,
			// so the first label reads 30, and the button is re-enabled when the value reaches 0.
			activity.countdown--;
			if(activity.countdown>0){
				activity.sendCodeButton.setText(activity.getResources().getString(R.string.send_code_again)+"("+activity.countdown+")");
				// Pending ticks are removed first so that only one 0x3333 sits in the queue;
				// without this, two ticks per second could run.
				activity.smsHandler.removeMessages(0x3333);
		    	activity.smsHandler.sendEmptyMessageDelayed(0x3333, 1000);
		    	activity.sendCodeButton.setBackgroundResource(R.drawable.countdown_button);
			}else if(activity.countdown==0){
				activity.sendCodeButton.setText(activity.getResources().getString(R.string.send_code));
				activity.sending = false;
				activity.sendCodeButton.setClickable(true);
				activity.sendCodeButton.setBackgroundResource(R.drawable.btn_bg_cyan_state);
			}
		}
	}

}
