/*
 * Fetches the repair list by GET, passing the account's credentials, an access key and type 3 as
 * query parameters. Each element of the answer's "list" array becomes a RepairRecord, and the
 * whole list goes to the handler in a Bundle. Every failure ends in the same message 12, whether
 * the fetch gave null or the JSON had no readable "list".
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelralia.threefivetwoaircleaner.domain.RepairRecord;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's repair requests. Message 11 carries them as the list "FaultRecords" in its
 * data; 12 means the list could not be loaded.
 */
public class RepairRecordListTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;

	public RepairRecordListTask(Context context, Handler handler) {
		this.handler = handler;
		this.account = new PreferenceStore(context);
	}

	@Override
	public void run() {
		Uri.Builder builder = Uri.parse("https://aircleaner.example/api/saleservice/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", account.getUsername());
		builder.appendQueryParameter("password", account.getPassword());
		builder.appendQueryParameter("type", "3");
		String text = fetchString(builder.build().toString());
		// fetchString gives null when the request failed, so stop here and send no list at all.
		if (text == null) {
			handler.sendEmptyMessage(12);
			return;
		}
		ArrayList<RepairRecord> records = new ArrayList<RepairRecord>();
		try {
			// getJSONArray throws if "list" is missing or not an array, which sends 12. An empty
			// array still yields message 11 with an empty list. Each optString or optLong read
			// gives "" or 0 for an absent field instead of failing.
			JSONArray list = new JSONObject(text).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				RepairRecord record = new RepairRecord();
				record.setId(o.optString("id"));
				record.setName(o.optString("name"));
				record.setPhone(o.optString("phone"));
				record.setState(o.optString("state"));
				record.setAddress(o.optString("address"));
				record.setTime(o.optLong("time"));
				record.setFault(o.optString("fault"));
				record.setDescription(o.optString("description"));
				record.setMessage(o.optString("message"));
				record.setMac(o.optString("mac"));
				record.setRepairman(o.optString("repairman"));
				records.add(record);
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(12);
			return;
		}
		Message message = handler.obtainMessage(11);
		Bundle data = new Bundle();
		data.putSerializable("FaultRecords", records);
		message.setData(data);
		handler.sendMessage(message);
	}
}
