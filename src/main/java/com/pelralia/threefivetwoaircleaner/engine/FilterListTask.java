/*
 * Fetches the filter list for the device whose MAC address is given at construction, using an HTTP
 * GET on whatever thread calls run(). Results go back only through the Handler: the raw response
 * text in message 4369, or an empty message 8738 or 0.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;

public class FilterListTask extends HttpTask{

	private Handler handler;
	private String macAddress;
	
	public FilterListTask(Context context, Handler handler, String macAddress){
		this.handler = handler;
		this.macAddress = macAddress;
	}
	
	/**
	 * The URL is built as a query string and fetched through the inherited fetchString. The
	 * exception path sends 0 but does not return, so the emptiness check below still runs with
	 * text left null.
	 */
	private void fetchFilterList(){
		Uri.Builder builder = Uri.parse("https://aircleaner.example/api/filter/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("macAddress", macAddress);
        String url = builder.build().toString();
        String text=null;
        
        try{
        	text = fetchString(url);
        }catch(Exception e){
        	Log.e("GetLvXinListTask", e.getMessage(), e);
			handler.sendEmptyMessage(0);
		}
        if(!StringUtils.isEmptyJson(text)){
			handler.sendMessage(handler.obtainMessage(4369, text));
		}else{
			handler.sendEmptyMessage(8738);
		}
	}

	@Override
	public void run() {
		fetchFilterList();
	}

}
