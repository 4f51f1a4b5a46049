/*
 * Runs once as an HttpTask: it posts the account's username and password with the filter fields,
 * then reports the outcome to the handler. An empty answer, as StringUtils.isEmptyJson judges it,
 * gives message 0. JSON whose success flag is true gives 13107, and any other answer gives 17476.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import org.json.JSONObject;

/**
 * 添加滤芯: registers a filter of a cleaner with the server. Messages: 13107 added, 17476 refused
 * (obj: the server's message, may be empty), 0 when the request fails.
 */
public class AddFilterTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String macAddress;
	private String brand;
	private String serialNum;
	private String position;
	private String description;

	public AddFilterTask(Context context, Handler handler, String macAddress, String brand,
			String serialNum, String position, String description) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.macAddress = macAddress;
		this.brand = brand;
		this.serialNum = serialNum;
		this.position = position;
		this.description = description;
	}

	@Override
	public void run() {
		String result = postForResult("https://api.aircleaner.example/api/filter/add", form(
				"username", account.getUsername(), "password", account.getPassword(),
				"macAddress", macAddress, "brand", brand, "serialNum", serialNum,
				"position", position, "description", description));
		// Checked before parsing, so a failed request gives 0 instead of a parse error reported as
		// 17476.
		if (StringUtils.isEmptyJson(result)) {
			handler.sendEmptyMessage(0);
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// optBoolean gives false when success is missing or not a boolean, so such an answer
			// counts as refused and carries the msg text, or an empty string.
			if (json.optBoolean("success")) {
				handler.sendEmptyMessage(13107);
			} else {
				handler.sendMessage(handler.obtainMessage(17476, json.optString("msg")));
			}
		} catch (Exception e) {
			// Text that is not JSON ends up here and is still reported as refused, with an empty
			// message.
			Log.e("AddFilterTask", e.getMessage(), e);
			handler.sendMessage(handler.obtainMessage(17476, ""));
		}
	}
}
