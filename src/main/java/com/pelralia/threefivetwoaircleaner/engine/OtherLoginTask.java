/*
 * Signs in through an outside account, identified by userId and loginType, by posting a UTF-8 form
 * that also carries the stored password and token and this app's version name. The constructor
 * reads the version name once from the package manager. run builds the form, posts it with
 * postForResultLogged and parses the reply as JSON. The handler gets 0 when the post throws, 21845
 * when the reply's success flag is true, and 8738 for a null or empty reply, a false or missing
 * flag, or a body that fails to parse.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OtherLoginTask extends HttpTask {
	
	private PreferenceStore prefs;
	private String userId;
	private Handler handler;
	private String loginType;
	/**
	 * Stays null if the package lookup in the constructor fails.
	 */
	private String appVersion;
	
	public OtherLoginTask(Context context, Handler handler, String userId, String loginType){
    	this.handler = handler;
    	this.loginType = loginType;
    	this.userId = userId;
    	this.prefs = new PreferenceStore(context);
    	PackageInfo pkgInfo = null;
		try {
			pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if(pkgInfo != null){
			appVersion = pkgInfo.versionName;
		}
    }

	@Override
	public void run() {
		// Only whether a token exists is logged, never its value
		Log.d("OtherLoginTask", "ps.getToken() present:" + (prefs.getToken() != null));
		UrlEncodedFormEntity entity = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		nvps.add(new BasicNameValuePair("uid", userId));
		nvps.add(new BasicNameValuePair("type", loginType));
		nvps.add(new BasicNameValuePair("password", prefs.getPassword()));
		nvps.add(new BasicNameValuePair("appType", "1"));
		nvps.add(new BasicNameValuePair("appVersion", appVersion));
		nvps.add(new BasicNameValuePair("token", prefs.getToken()));
		try {
			entity = new UrlEncodedFormEntity(nvps, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
		}
		
		String response = null;
		try {
			response = postForResultLogged("https://cloud.example/api/account/other/login", entity);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			return;
		}
		
		// Only a non-empty reply is parsed; null or empty goes straight to 8738.
		if (response != null && !response.isEmpty()) {
			JSONObject json;
			try {
				json = new JSONObject(response);
				boolean success = json.optBoolean("success");
				if (success) {
					// The flag is stored before the handler is told, so code reacting to 21845
					// already finds it set.
					prefs.setFirstOtherLogin(true);
					handler.sendEmptyMessage(21845);
				} else {
					handler.sendEmptyMessage(8738);
				}
				
			} catch (Exception e) {
				handler.sendEmptyMessage(8738);
			}

		} else {
			handler.sendEmptyMessage(8738);
		}
	}
}
