/*
 * Maps message codes to SignupActivity UI updates. Each code dismisses the matching progress
 * dialog, then shows a toast or the failure dialog, and code 26214 starts the resend countdown run
 * by SignupCountdownHandler. Codes 21845 and 30583 expect msg.obj to hold the error text.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;

class SignupMessageHandler extends Handler{
	
    final SignupActivity activity;
	
    SignupMessageHandler(SignupActivity activity) {
        this.activity = activity;
    }
    
	@Override
    public void handleMessage(Message msg) {
    	switch(msg.what){
    	case 0:
    		//dismiss progress
    		activity.dismissSendCodeProgress();
    		// Code 0 closes both the send-code and the register progress dialogs and shows the
    		// same resource string that UserInfoMessageHandler uses for its code 0.
    		activity.dismissRegisterProgress();
    		String msgText = activity.getResources().getString(2131296449);
    		Toast.makeText(activity, msgText, Toast.LENGTH_LONG).show();
    		break;
    	case 4369:
            activity.dismissRegisterProgress();
    		activity.showRegisterFailDialog();
    		break;
    	case 8738:
    		//dismiss progress
    		activity.dismissRegisterProgress();
    		String msgText2 = activity.getResources().getString(2131296522);
    		Toast.makeText(activity, msgText2, Toast.LENGTH_LONG).show();
    		break;
    	case 21845:
    		//dismiss progress
    		activity.dismissSendCodeProgress();
    		// The sender must put the error text in msg.obj as a String, or this cast fails.
    		String errorMessage = (String)msg.obj;
			Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    		break;
    	case 26214:
    		//dismiss progress
    		activity.dismissSendCodeProgress();
    		//start the countdown for resending the code
    		activity.smsCountdown = 31;
    		// smsCountdown is set to 31 because the countdown handler decrements before it
    		// displays, so the first label reads 30; sendingCode stays true until the count
    		// reaches 0.
    		activity.sendingCode = true;
            // The first tick is sent with no delay so the label changes at once; the countdown
            // handler posts each later tick 1000 ms apart.
            activity.codeHandler.sendEmptyMessage(13107);
    		activity.sendCodeButton.setClickable(false);
    		activity.sendCodeButton.setBackgroundResource(R.drawable.sign_count_back);
    		break;
    	case 30583:
    		//dismiss progress
    		activity.dismissSendCodeProgress();
    		String errorMessage2 = (String)msg.obj;
			Toast.makeText(activity, errorMessage2, Toast.LENGTH_SHORT).show();
    		break;
    	}
    	
    }
}
