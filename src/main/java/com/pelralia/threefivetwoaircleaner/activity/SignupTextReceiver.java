/*
 * Fills SignupActivity's code field with a verification code delivered through SmsCodeCallback,
 * replacing any text the user had typed.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.threefivetwoaircleaner.receiver.SmsCodeCallback;

class SignupTextReceiver implements SmsCodeCallback {

    final SignupActivity activity;
    
    SignupTextReceiver(SignupActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onCodeReceived(String verifyCode) {
		activity.codeEditText.setText(verifyCode);
	}

}
