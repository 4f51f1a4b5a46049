/*
 * Fetches the last 60 minutes of PM readings for one device and city with a GET request built the
 * same way as the hourly and daily queries: stored username and password, mac address, the current
 * whole-hour GMT offset and a count, here mins=60. run calls requestMinutePm, which sends the
 * handler 4369 carrying the raw response when isEmptyJson reports content and 8738 carrying it
 * otherwise. If the fetch throws, the error is logged, an empty 0 is sent and the method returns
 * early.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 查询PM2.5近60分钟接口。
 */
public class QueryMinutePmTask extends HttpTask {
	
	private PreferenceStore prefs;
	private String macAddress;
	private String city;
	private Handler handler;
	
	public QueryMinutePmTask(Context context, String macAddress, Handler handler, String city){
		this.handler = handler;
		this.macAddress = macAddress;
		this.city = city;
		prefs = new PreferenceStore(context);
	}
	
	private void requestMinutePm(){
		Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        long timeInMills = (new Date()).getTime();
        int offsetInMills = tz.getOffset(timeInMills);
        // Whole hours only, truncated toward zero: -4.5 h (-16200000 ms) becomes -4.
        int offsetInHours = offsetInMills / (60 * 60 * 1000);
		// A zero offset takes the plus branch and yields GMT+0.
		String timezone = "GMT" + (offsetInHours>=0 ? "+"+offsetInHours : offsetInHours);
		Uri.Builder builder = Uri.parse("https://cloud.example/api/pm/min").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", prefs.getUsername());
		builder.appendQueryParameter("password", prefs.getPassword());
		builder.appendQueryParameter("macAddress", macAddress);
		builder.appendQueryParameter("timeZone", timezone);
		builder.appendQueryParameter("mins", "60");
		builder.appendQueryParameter("city", city);
		String url = builder.build().toString();
		String response = null;
		try {
			response = fetchString(url);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			Log.e("QueryYearPMTask", e.getMessage(), e);
			return;
		}
		if(!StringUtils.isEmptyJson(response)){
			handler.sendMessage(handler.obtainMessage(4369, response));		
		}else{
			handler.sendMessage(handler.obtainMessage(8738, response));
		}
	}

	@Override
	public void run() {
		requestMinutePm();
	}
}
