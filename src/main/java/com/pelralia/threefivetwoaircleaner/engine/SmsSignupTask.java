/*
 * Registers an account with a URL-encoded form POST of the access key, username, password and SMS
 * code. It then sends the handler a success code, a failure code, or 0 when the request throws.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class SmsSignupTask extends HttpTask{
	
	private Handler handler;
	private String username;
	private String password;
	private String smsCode;
	
	public SmsSignupTask(Handler handler, String username, String password, String smsCode){
		this.handler = handler;
		this.username = username;
		this.password = password;
		this.smsCode = smsCode;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("smsCode", smsCode));
		UrlEncodedFormEntity entity = null;
        try {
            // UTF-8 is always available on Java platforms, so this catch should never leave the
            // entity null in practice.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
		try {
			// Unlike the password reset, the form field here is password, and the success and
			// failure codes differ from that task's.
			boolean result = postForSuccess("https://cloud.service.example/api/account/signup", entity);
			if(result){
				handler.sendEmptyMessage(4369);
			} else {
				handler.sendEmptyMessage(8738);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		}
	}

}
