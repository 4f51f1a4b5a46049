/*
 * Sends one form POST with the stored username and password, the record id and a fixed type of "3"
 * (the same type value RepairRecordListTask queries with). postForSuccess's boolean then becomes
 * one empty message to the handler.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

/**
 * Deletes one of the user's repair requests. Messages: 21 deleted, 22 not.
 */
public class DeleteRepairRecordTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	private String id;

	public DeleteRepairRecordTask(Context context, Handler handler, String id) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
		this.id = id;
	}

	@Override
	public void run() {
		boolean success = postForSuccess("https://cloud.example/api/saleservice/delete", form(
				"username", account.getUsername(), "password", account.getPassword(), "id", id, "type", "3"));
		handler.sendEmptyMessage(success ? 21 : 22);
	}
}
