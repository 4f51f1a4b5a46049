/*
 * Posts a username and SMS code as a UTF-8 form to the password validation endpoint and tells the
 * handler the outcome: 0 when postForSuccess throws, 34952 when it returns true, 30583 when it
 * returns false.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class ValidateSmsCodeTask extends HttpTask{

	private Handler handler;
	private String username;
	private String smsCode;
	
	/**
	 * Unlike the other account tasks here, takes the username from the caller instead of
	 * PreferenceStore and needs no Context.
	 */
	public ValidateSmsCodeTask(Handler handler, String username, String smsCode){
		this.handler = handler;
		this.username = username;
		this.smsCode = smsCode;
	}
	
	@Override
	public void run() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("smsCode", smsCode));
		
		UrlEncodedFormEntity entity = null;
		try {
			// An encoding failure would leave entity null, and it would still be passed to
			// postForSuccess.
			entity = new UrlEncodedFormEntity(list, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		boolean success = false;
		try{
			success = postForSuccess("https://server.example/api/account/password/validate/smscode", entity);
		}catch(Exception e){
			handler.sendEmptyMessage(0);
			return;
		}
		if(success){
			handler.sendEmptyMessage(34952);
		} else {
			handler.sendEmptyMessage(30583);
		}
	}

}
