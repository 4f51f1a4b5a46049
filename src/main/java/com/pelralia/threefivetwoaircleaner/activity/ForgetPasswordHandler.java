/*
 * Handles the results of the forgot-password requests for ForgetPasswordActivity. Every handled
 * code first dismisses the progress dialog. Failures show toasts, whose text comes from msg.obj
 * for 0x5555 and 0x9999. Code 0x6666 starts the resend countdown by posting 0x3333 to smsHandler.
 * Code 0x8888 checks the phone and code fields before it opens ForgetPasswordTwoActivity with
 * their values.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.droid.ui.ToastHelper;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.R;

class ForgetPasswordHandler extends Handler {
	
	final ForgetPasswordActivity activity;
	
	ForgetPasswordHandler(ForgetPasswordActivity activity){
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
			// msg.obj must be a String here, or the cast throws ClassCastException; 0x9999 has the
			// same rule.
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 0x7777:
			activity.dismissProgressDialog();
			Toast.makeText(activity,activity.getResources().getString(R.string.send_sms_code_error), Toast.LENGTH_SHORT).show();
			break;
		case 0x9999:
			activity.dismissProgressDialog();
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case 0x6666:
			activity.dismissProgressDialog();
			// The start value is 31 because CountdownHandler decrements before it shows the value,
			// so the first label reads 30.
			activity.countdown = 31;
			// The sending flag and the unclickable button stay in effect until the countdown
			// reaches zero and resets them.
			activity.sending = true;
			activity.smsHandler.sendEmptyMessage(0x3333);
			activity.sendCodeButton.setClickable(false);
			activity.sendCodeButton.setBackgroundResource(R.drawable.countdown_button);
			break;
		case 0x8888:
			activity.dismissProgressDialog();
			// The fields are read again from the views at this point, so the values passed on are
			// the ones present when the reply arrives.
			activity.phone = activity.phoneEdit.getText().toString().trim();
			activity.code = activity.codeEdit.getText().toString().trim();
			// Phone is checked first; each blank check shows its toast and returns without
			// navigating.
			if(StringUtils.isBlank(activity.phone)){
				ToastHelper toast1 = new ToastHelper(activity);
				String notice1 = activity.getResources().getString(R.string.phone_point);
				toast1.show(notice1);
				return;
			}
			if(StringUtils.isBlank(activity.code)){
				ToastHelper toast2 = new ToastHelper(activity);
				String notice2 = activity.getResources().getString(R.string.code_point);
				toast2.show(notice2);
				return;
			}
			// ForgetPasswordActivity is not finished, so it stays below the new screen on the back
			// stack.
			Intent intent = new Intent();
			intent.setClass(activity, ForgetPasswordTwoActivity.class);
			intent.putExtra("number", activity.phone);
			intent.putExtra("smscodeString", activity.code);
			intent.putExtras(intent);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
