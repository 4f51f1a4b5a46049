package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * Loads the latest outdoor air quality of a city. Messages: 30583 with the answer's JSON as obj,
 * 34952 when it could not be loaded.
 */
public class OutsideLastTask extends HttpTask {

	private Handler handler;
	private String city;

	public OutsideLastTask(Context context, Handler handler, String city) {
		this.handler = handler;
		this.city = city;
	}

	@Override
	public void run() {
		Uri.Builder builder = Uri.parse("https://cloud.example/api/pm/outside/last").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("city", city);
		String text = fetchString(builder.build().toString());
		if (text != null) {
			handler.sendMessage(handler.obtainMessage(30583, text));
		} else {
			handler.sendEmptyMessage(34952);
		}
	}
}
