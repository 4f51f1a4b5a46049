/*
 * Receives result messages for AddGuZhangActivity's submission and closes its progress dialog for
 * each known code.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;

class AddGuZhangHandler extends Handler {

	final AddGuZhangActivity activity;
	
	AddGuZhangHandler(AddGuZhangActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Code 8738 closes the activity; 13107 and 0 show the fail and exception strings as long
		// toasts and keep the form open; any other code is ignored and leaves the progress dialog
		// showing.
		switch(msg.what){
			case 8738:
				activity.dismissProgressDialog();
				activity.finish();
				break;
			case 13107:
				activity.dismissProgressDialog();
				String failText = activity.getResources().getString(R.string.add_guzhang_fail);
				Toast.makeText(activity, failText, Toast.LENGTH_LONG).show();
				break;
			case 0:
				activity.dismissProgressDialog();
				String exceptionText = activity.getResources().getString(R.string.add_guzhang_exception);
				Toast.makeText(activity, exceptionText, Toast.LENGTH_LONG).show();
				break;
		}
	}

}
