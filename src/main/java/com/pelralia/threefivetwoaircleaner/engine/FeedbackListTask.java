package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * Loads the user's feedback with the service replies. Messages: 3 with the answer's JSON as obj
 * (a "list" of id, content, reply, feedbackTime, replyTime), 4 when there is nothing to show.
 */
public class FeedbackListTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;

	public FeedbackListTask(Context context, Handler handler) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
	}

	@Override
	public void run() {
		Uri.Builder builder = Uri.parse("https://server.example/api/feedback/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", account.getUsername());
		builder.appendQueryParameter("password", account.getPassword());
		String text = fetchString(builder.build().toString());
		if (text != null) {
			handler.sendMessage(handler.obtainMessage(3, text));
		} else {
			handler.sendEmptyMessage(4);
		}
	}
}
