/*
 * Handles the password-change result for ForgetPasswordTwoActivity. Each handled code dismisses
 * the progress dialog; 0 and 0x5555 show error toasts, and 0x6666 shows the success toast and
 * moves to login.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;

class ForgetPasswordTwoHandler extends Handler {
	
	final ForgetPasswordTwoActivity activity;
	
	ForgetPasswordTwoHandler(ForgetPasswordTwoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgressDialog();
			String serverError = activity.getResources().getString(R.string.server_error);
			Toast.makeText(activity, serverError, Toast.LENGTH_LONG).show();
			break;
		case 0x5555:
			activity.dismissProgressDialog();
			String error = activity.getResources().getString(R.string.change_password_field);
			Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
			break;
		case 0x6666:
			activity.dismissProgressDialog();
			String success = activity.getResources().getString(R.string.change_password_success);
			Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();
			// LoginActivity is started before this screen finishes. The plain intent sets no
			// flags, so screens already on the back stack, such as ForgetPasswordActivity, remain
			// there.
			Intent intent = new Intent(activity, com.pelralia.threefivetwoaircleaner.activity.LoginActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		default:
			break;
		}
	}
}
