/*
 * Logs in by POSTing the stored username, password and token plus this app's version name as a
 * UTF-8 form. It reports to the Handler: 4369 when the JSON success field is true, 8738 with the
 * server's msg (or an empty string) when it is false or the body is not valid JSON, and 0 when the
 * request throws or the body is empty.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask2 extends HttpTask{
	private Handler handler;
	private PreferenceStore accountStore;
	/**
	 * Left null if the package lookup fails.
	 */
	private String appVersion;
	
	public LoginTask2(Context context,Handler handler) {
		this.handler = handler;
		accountStore = new PreferenceStore(context);
		//应用版本信息
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if(info != null)
			appVersion = info.versionName;
	}

	@Override
	public void run() {
		// Logs only whether a token is stored, never its value.
		Log.d("LoginTask", "ps.getToken() set:"+(accountStore.getToken() != null));
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		list.add(new BasicNameValuePair("username", accountStore.getUsername()));
		list.add(new BasicNameValuePair("password", accountStore.getPassword()));
		list.add(new BasicNameValuePair("appType", "1"));
		list.add(new BasicNameValuePair("appVersion", appVersion));
		list.add(new BasicNameValuePair("token", accountStore.getToken()));
		// UTF-8 is a charset every Java platform must support, so the empty catch below is not
		// expected to run.
		UrlEncodedFormEntity entity =null;
		try{
			entity = new UrlEncodedFormEntity(list, "UTF-8");
		}catch(UnsupportedEncodingException uee){}
		
		String str =null;
		try{
			str = postForResultTraced("https://aircleaner.example/api/account/login", entity);
		}catch(Exception e){
			handler.sendEmptyMessage(0);
			return;
		}
		JSONObject jso = null;
		if(StringUtils.isEmptyJson(str)){
			handler.sendEmptyMessage(0);
		}else{
			boolean success = false;
			try {
				jso = new JSONObject(str);
				// optBoolean returns false for a missing or non-boolean field, so any reply
				// without success set to true takes the failure branch.
				success = jso.optBoolean("success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(success){
				handler.sendEmptyMessage(4369);
			}else{
				handler.sendMessage(handler.obtainMessage(8738,(jso != null && !TextUtils.isEmpty(jso.optString("msg")))?jso.optString("msg"):""));
			}
		}
	}
}
