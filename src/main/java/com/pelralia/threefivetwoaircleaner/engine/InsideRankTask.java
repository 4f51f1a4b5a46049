package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * Loads how an air box's indoor air ranks among all boxes. Messages: 85 with the answer's JSON
 * as obj ("source" holds the rank), 102 when it could not be loaded.
 */
public class InsideRankTask extends HttpTask {

	private Handler handler;
	private String macAddress;

	public InsideRankTask(Context context, Handler handler, String macAddress) {
		this.handler = handler;
		this.macAddress = macAddress;
	}

	@Override
	public void run() {
		Uri.Builder builder = Uri.parse("https://cloud.example/api/pm/rank").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("macAddress", macAddress);
		String text = fetchString(builder.build().toString());
		if (text != null) {
			handler.sendMessage(handler.obtainMessage(85, text));
		} else {
			handler.sendEmptyMessage(102);
		}
	}
}
