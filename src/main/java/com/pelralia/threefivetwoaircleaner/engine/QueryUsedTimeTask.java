/*
 * Asks the filter service for the used time of the device with the given serial number through a
 * GET request that carries no stored account data. The raw response goes to the handler as the
 * object of message 9557 when isEmptyJson reports content; otherwise an empty 9830 is sent. A
 * fetch that throws is logged and reported as an empty 0.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;

public class QueryUsedTimeTask extends HttpTask {
	
	private String serialNum;
	private Handler handler;
	
	public QueryUsedTimeTask(Context context, Handler handler, String serialNum){
		this.serialNum = serialNum;
		this.handler = handler;
	}
	
	private void requestUsedTime(){
		Uri.Builder builder = Uri.parse("https://cloud.example/api/filter/queryUsedTime").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("serialNum", serialNum);
		String url = builder.build().toString();
		String response = null;
		try {
			response = fetchString(url);
		} catch (Exception e) {
			Log.e("QueryUsedTimeTask", e.getMessage(), e);
			handler.sendEmptyMessage(0);
		}

		if(!StringUtils.isEmptyJson(response)){
			handler.sendMessage(handler.obtainMessage(9557, response));
		}else{
			handler.sendEmptyMessage(9830);
		}
	}

	@Override
	public void run() {
		requestUsedTime();
	}
}
