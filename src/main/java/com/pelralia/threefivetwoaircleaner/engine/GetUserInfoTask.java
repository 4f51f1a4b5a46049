/*
 * Fetches the stored account's profile with a GET request whose query carries the access key and
 * credentials. It copies the reply's fields into the shared DeviceStatus instance and reports to
 * the handler.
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

public class GetUserInfoTask extends HttpTask {

	private Handler handler;
	private PreferenceStore account;
	
	public GetUserInfoTask(Context context, Handler handler){
		this.handler = handler;
		account = new PreferenceStore(context);
	}
	
	private void requestUserInfo(){
		Uri.Builder builder = Uri.parse("https://server.example/api/user/information/get").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", account.getUsername());
		builder.appendQueryParameter("password", account.getPassword());
		String url = builder.build().toString();
		
		String json = null;
		try{
			// If this throws, the handler gets 0, but the method carries on into the check below
			// with json still null.
			json = fetchString(url);
		}catch(Exception e){
			handler.sendEmptyMessage(0);
			Log.e("UGetUserInforTask", e.getMessage(), e);
		}
		
		if(!StringUtils.isEmptyJson(json)){
			
			try {
				JSONObject obj = new JSONObject(json);
				
				// optString and optInt give "" and 0 for missing keys instead of throwing, so a
				// partial reply still overwrites every field.
				DeviceStatus status = DeviceStatus.getInstance();
				status.setRealName(obj.optString("realName"));//realName
				status.setSex(obj.optInt("sex"));//sex
				status.setJob(obj.optString("job"));//job
				status.setAddress(obj.optString("address"));//user address
				status.setNickname(obj.optString("nickName"));//nick name
				status.setImageName(obj.optString("imageName"));//img name
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Sent even when parsing threw, because the JSONException is caught above; 21845 is
			// chosen only when isEmptyJson treats the reply as empty.
			handler.sendEmptyMessage(13107);
		} else {
			handler.sendEmptyMessage(21845);
		}
	}
	
	@Override
	public void run() {
		requestUserInfo();
	}

}
