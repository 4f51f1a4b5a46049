/*
 * Sends a sign-in request to the integral endpoint with the stored username and password in the
 * query and reacts to the JSON reply. run calls requestSignIn, which sends an empty 0 if the fetch
 * throws and otherwise parses the reply.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInTask extends HttpTask {
	
	private PreferenceStore prefs;
	private Handler handler;
	
	public SignInTask(Context context, Handler handler) {
		this.handler = handler;
		prefs = new PreferenceStore(context);
	}
	
	private void requestSignIn(){
		Uri.Builder builder = Uri.parse("https://cloud.example/api/integral/sign").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", prefs.getUsername());
		builder.appendQueryParameter("password", prefs.getPassword());
		String url = builder.build().toString();
		String response = null;		
		try {
			response = fetchString(url);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			Log.e("QianDaoTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(response)){
			JSONObject json;
			try {
				json = new JSONObject(response);
				boolean success = json.optBoolean("success");
				// A false or missing success flag sends no message at all.
				if (success) {
					// An integral value of "success" yields an empty 4; any other value, including
					// the empty string optString returns for a missing key, is forwarded as the
					// object of message 5.
					if(json.optString("integral") != null && json.optString("integral").equals("success")){						
						handler.sendEmptyMessage(4);						
					}else{
						handler.sendMessage(handler.obtainMessage(5, json.optString("integral")));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		requestSignIn();
	}
}
