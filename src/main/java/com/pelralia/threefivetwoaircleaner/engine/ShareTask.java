package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * 分享积分: tells the server that the user shared from one of the screens (type 11 points centre,
 * 22 photo share, 33 air box, 55 air cleaner) so the share earns points. Whichever way it ends,
 * the screen then reloads the points: messages 26214 or 39321 for the air box, 34952 or 39321 for
 * the air cleaner, 4 or 5 for the others (shared / not shared).
 */
public class ShareTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private int type;

	public ShareTask(Context context, Handler handler, int type) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.type = type;
	}

	@Override
	public void run() {
		boolean success = postForSuccess("https://cloud.example/api/integral/share", form(
				"username", account.getUsername(), "password", account.getPassword(),
				"type", String.valueOf(type)));
		if (type == 33) {
			handler.sendEmptyMessage(success ? 26214 : 39321);
		} else if (type == 55) {
			handler.sendEmptyMessage(success ? 34952 : 39321);
		} else {
			handler.sendEmptyMessage(success ? 4 : 5);
		}
	}
}
