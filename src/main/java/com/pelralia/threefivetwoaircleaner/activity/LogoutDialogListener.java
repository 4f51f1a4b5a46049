/*
 * Dialog button handler that logs the user out. It turns the application's notify flag on and its
 * debug flag off, clears the stored password, opens LoginActivity with isLoginOut set to true, and
 * finishes MainActivity.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * 退出当前账号
 *
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	
	LogoutDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MyApplication.getInstance().setNotifyEnabled(true);
		MyApplication.getInstance().setDebugMode(false);
		PreferenceStore settings = new PreferenceStore(activity);
		settings.setPassword(null);
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("isLoginOut", true);
		activity.startActivity(intent);
		activity.finish();
	}

}
