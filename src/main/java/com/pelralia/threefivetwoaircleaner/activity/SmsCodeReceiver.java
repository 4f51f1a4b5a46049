/*
 * Writes a code delivered through SmsCodeCallback into ForgetPasswordActivity's code field,
 * replacing any text already typed there.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.threefivetwoaircleaner.receiver.SmsCodeCallback;

class SmsCodeReceiver implements SmsCodeCallback{
	
	final ForgetPasswordActivity activity;
	
	SmsCodeReceiver(ForgetPasswordActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCodeReceived(String code) {
		activity.codeEdit.setText(code);
	}

}
