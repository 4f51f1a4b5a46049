package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the user's profile under the keys the profile is read with (GetUserInfoTask). Messages
 * in mode 1 (profile screen): 4369 saved, 8738 refused; in mode 2 (after a third-party login):
 * 39321 refused, with the server's message as obj. 0 when the request fails.
 */
public class EditUserInfoTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String accountName;
	private String realName;
	private String nickname;
	private int gender;
	private String signature;
	private int mode;

	public EditUserInfoTask(Context context, Handler handler, String accountName, String realName,
			String nickname, int gender, String signature, int mode) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.accountName = accountName;
		this.realName = realName;
		this.nickname = nickname;
		this.gender = gender;
		this.signature = signature;
		this.mode = mode;
	}

	@Override
	public void run() {
		String result = postForResult("https://server.example/api/user/information/edit", form(
				"username", account.getUsername(), "password", account.getPassword(),
				"realName", accountName, "job", realName, "nickName", nickname,
				"sex", String.valueOf(gender), "address", signature));
		if (result == null) {
			handler.sendEmptyMessage(0);
		} else if (isSuccess(result)) {
			if (mode == 1) {
				handler.sendEmptyMessage(4369);
			}
		} else if (mode == 1) {
			handler.sendEmptyMessage(8738);
		} else {
			String msg = "";
			try {
				msg = new JSONObject(result).optString("msg");
			} catch (JSONException e) {
				// no message to show
			}
			handler.sendMessage(handler.obtainMessage(39321, msg));
		}
	}
}
