/*
 * Runs one form POST built from the username and password that run fetches from PreferenceStore,
 * plus the serial number given at construction. The boolean from postForSuccess picks which of the
 * two empty messages reaches the handler.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * 删除滤芯 by serial number. Messages: 21845 deleted, 26214 not deleted.
 */
public class DeleteFilterTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String serialNum;

	public DeleteFilterTask(Context context, Handler handler, String serialNum) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.serialNum = serialNum;
	}

	@Override
	public void run() {
		boolean success = postForSuccess("https://api.aircleaner.example/api/filter/delete", form(
				"username", account.getUsername(), "password", account.getPassword(),
				"serialNum", serialNum));
		handler.sendEmptyMessage(success ? 21845 : 26214);
	}
}
