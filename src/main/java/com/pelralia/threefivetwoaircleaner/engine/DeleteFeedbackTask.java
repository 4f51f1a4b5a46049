/*
 * Posts the account and the entry id once, then sends 5 or 6 to the handler depending on
 * postForSuccess.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * Deletes one feedback entry. Messages: 5 deleted, 6 not.
 */
public class DeleteFeedbackTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String id;

	public DeleteFeedbackTask(Context context, Handler handler, String id) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.id = id;
	}

	@Override
	public void run() {
		boolean success = postForSuccess("https://server.example/api/feedback/delete", form(
				"username", account.getUsername(), "password", account.getPassword(), "id", id));
		// No separate code for a failed request: it gives 6, the same as a refusal.
		handler.sendEmptyMessage(success ? 5 : 6);
	}
}
