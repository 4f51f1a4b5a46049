package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

/**
 * Loads today's weather of a city. Messages: 4369 with the answer's JSON as obj ("retData" holds
 * the high and low temperature, h_tmp and l_tmp), 8738 when it could not be loaded.
 */
public class WeatherTask extends HttpTask {

	private Handler handler;
	private String city;

	public WeatherTask(Context context, Handler handler, String city) {
		this.handler = handler;
		this.city = city;
	}

	@Override
	public void run() {
		Uri.Builder builder = Uri.parse("https://cloud.example/api/weather").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("city", city);
		String text = fetchString(builder.build().toString());
		if (text != null) {
			handler.sendMessage(handler.obtainMessage(4369, text));
		} else {
			handler.sendEmptyMessage(8738);
		}
	}
}
