/*
 * Posts the account, the request id and type "3" in one call, then turns postForSuccess's boolean
 * into message 21 or 22 on the handler.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * 确认完成: confirms that a repair request is done. Messages: 21 confirmed, 22 not.
 */
public class CompleteSaleServiceTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String id;

	public CompleteSaleServiceTask(Context context, Handler handler, String id) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.id = id;
	}

	@Override
	public void run() {
		boolean success = postForSuccess("https://cloud.example/api/saleservice/complete", form(
				"username", account.getUsername(), "password", account.getPassword(), "id", id, "type", "3"));
		// A failed request and a refusal both give 22, so the caller cannot tell them apart.
		handler.sendEmptyMessage(success ? 21 : 22);
	}
}
