/*
 * Asks the server to send a password-reset SMS code for the given username, using a UTF-8 form
 * POST. It reports through the Handler: 0x6666 when the JSON success field is true, 0x5555 with
 * the server's msg or an empty string otherwise, and 0 when the request throws or the body is
 * empty.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Handler;
import android.text.TextUtils;

import com.pelralia.droid.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSmsCodeTask extends HttpTask{
	
	private Handler handler;
	private String username;
	
	public PasswordSmsCodeTask(Handler handler, String username){
		this.handler = handler;
		this.username = username;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", username));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		}catch(UnsupportedEncodingException uee){}
		
		String str = null;
		try{
			str=postForResultTraced("https://aircleaner.example/api/account/password/get/smscode", entity);
		}catch (Exception e) {
			handler.sendEmptyMessage(0);
			return;
		}
		if(StringUtils.isEmptyJson(str)){
			handler.sendEmptyMessage(0);
		}else{
			boolean success = false;
			JSONObject jso= null;
			try {
				jso = new JSONObject(str);
				success = jso.optBoolean("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(success){
				handler.sendEmptyMessage(0x6666);
			}else{
				// A body that fails to parse leaves jso null and success false, so it lands here
				// with an empty-string message.
				handler.sendMessage(handler.obtainMessage(0x5555, (jso != null && !TextUtils.isEmpty(jso.optString("msg")))? jso.optString("msg"):""));
			}
		}
	}

}
