/*
 * Fetches the account's total score and rank with a GET that carries the stored username and
 * password. It writes both into the shared DeviceStatus singleton, then tells the Handler which
 * outcome occurred. The mode passed at construction picks the codes: mode 1 gets 6 on success and
 * 8 on an empty response, mode 2 gets 13107 and 21845, and both get 0 when the request throws.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIntegralTask extends HttpTask{
	
	private Handler handler;
	private PreferenceStore accountStore;
	/**
	 * Only 1 and 2 are checked; any other value means no result message is sent at all.
	 */
	private int mode;
	
	public GetIntegralTask(Context context,Handler handler,int mode){
		this.handler = handler;
		this.mode = mode;
		accountStore = new PreferenceStore(context);
	}
	
	private void fetchIntegral(){
		Uri.Builder builder = Uri.parse("https://aircleaner.example/api/integral/get").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        String text = null;
        
        try{
        	text = fetchString(url);
        	
        }catch(Exception e){
        	if(mode == 1){
        		handler.sendEmptyMessage(0);
        	}else if(mode == 2){
        		handler.sendEmptyMessage(0);
        	}
        	Log.e("GetJiFenQiaoDaoTask", e.getMessage(), e);
        }
        if(!StringUtils.isEmptyJson(text)){
        	try {
				JSONObject object = new JSONObject(text);
				
				DeviceStatus data = DeviceStatus.getInstance();
				// optInt yields 0 for a missing or non-numeric key, so a field absent from the
				// response is set to 0 rather than kept.
				data.setTotalScore(object.optInt("totalScore"));	// 总积分
				data.setRank(object.optInt("rank"));			// 排行
			} catch (JSONException e) {
				e.printStackTrace();
			}
        	
        	// This runs even when the JSON failed to parse, so a success code here does not prove
        	// DeviceStatus was updated.
        	if(mode == 1){
        		handler.sendEmptyMessage(6);
        	}else if(mode == 2){
        		handler.sendEmptyMessage(13107);
        	}
        }else{
        	if(mode == 1){
        		handler.sendEmptyMessage(8);
        	}else if(mode == 2){
        		handler.sendEmptyMessage(21845);
        	}
        }
	}

	@Override
	public void run() {
		fetchIntegral();
	}

}
