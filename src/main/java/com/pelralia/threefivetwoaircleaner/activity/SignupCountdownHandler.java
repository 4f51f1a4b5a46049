/*
 * Counts down SignupActivity's resend-code button once per second. Each 13107 message decrements
 * smsCountdown; while the count is still positive, the button shows it and the message is posted
 * again a second later. At zero the button text resets, and sendingCode and clickability are
 * restored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.R;

class SignupCountdownHandler extends Handler{
	
    final SignupActivity activity;
    
    SignupCountdownHandler(SignupActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void handleMessage(Message msg) {
		if(msg.what == 13107){
			// SignupMessageHandler starts the count at 31, so the first tick shows 30 and the
			// count reaches 0 about 30 seconds later.
			activity.smsCountdown --;
			if(activity.smsCountdown > 0){
				String text = activity.getResources().getString(2131296878);
				activity.sendCodeButton.setText(text + "(" + activity.smsCountdown + ")");
				// Removing any pending 13107 message first leaves at most one tick queued after
				// each step.
				activity.codeHandler.removeMessages(13107);
	    		activity.codeHandler.sendEmptyMessageDelayed(13107, 1000);
	    		activity.sendCodeButton.setBackgroundResource(R.drawable.sign_count_back);
			}else if(activity.smsCountdown == 0){
				String text2 = activity.getResources().getString(2131296874);
				activity.sendCodeButton.setText(text2);
				activity.sendingCode = false;
	    		activity.sendCodeButton.setClickable(true);
	    		activity.sendCodeButton.setBackgroundResource(R.drawable.get_sms_back_mark);
			}
		}
		
    }
}
