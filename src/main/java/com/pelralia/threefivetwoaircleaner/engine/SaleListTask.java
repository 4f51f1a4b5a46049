/*
 * Fetches the after-sales service list with a GET that carries the stored username and password
 * and a fixed type of 3. It passes the raw response text to the Handler in message 3; an empty
 * response yields 4, and a thrown request yields 0.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

public class SaleListTask extends HttpTask{
	
	private Handler handler;
	private PreferenceStore accountStore;
	
	public SaleListTask(Context context, Handler handler){
		this.handler = handler;
		accountStore = new PreferenceStore(context);
	}

	@Override
	public void run() {
        Uri.Builder builder = Uri.parse("https://aircleaner.example/api/saleservice/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        builder.appendQueryParameter("type", "3");
        String url = builder.build().toString();
        String text = null;
        
        try{
        	text = fetchString(url);
        }catch (Exception e) {
        	handler.sendEmptyMessage(0);
        	return;
        }
        // The text is not parsed here; whoever receives message 3 gets the whole string as the
        // message object.
        if(!StringUtils.isEmptyJson(text)){
        	handler.sendMessage(handler.obtainMessage(3, text));
        }else{
        	handler.sendEmptyMessage(4);
        }
	}

}
