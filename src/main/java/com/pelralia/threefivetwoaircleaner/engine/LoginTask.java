/*
 * Logs a user in on a worker thread by posting the credentials as a form to the user API through
 * postForResult and reporting the outcome to the caller's Handler as one of three message codes.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginTask extends HttpTask {

	private Handler handler;
	private String username;
	private String password;
	
	public LoginTask(Context cxt, Handler handler, String username, String password) {
		this.handler = handler;
		this.username = username;
		this.password = password;
	}
	
	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("token", "air"));
        params.add(new BasicNameValuePair("act", "login"));
        
        UrlEncodedFormEntity query = null;
        try {
			query = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
        
        // 4369: request failed, 13107: login accepted, 21845: login rejected with the server's message
        String temp = "";
        try {
        	temp = postForResult("http://www.aircleaner.example/api/userapi.php", query);	
        } catch (Exception e) {
        	handler.sendEmptyMessage(4369);
        	return;
        }

        // postForResult returns null on exceptions, non-200 status or a body
        // StringUtils.isEmptyJson calls empty, so null and blank both count as a failed request.
        if(temp == null || temp.isEmpty()){
        	handler.sendEmptyMessage(4369);
        	return;
        }
        JSONObject jo = null;
		try {
			jo = new JSONObject(temp);
			// Only a "Code" field equal to the string "1" counts as success; a missing Code gives
			// an empty string and falls to the rejection branch, whose message text is "" when
			// "Msg" is absent.
			if (!TextUtils.isEmpty(jo.optString("Code")) && jo.optString("Code").equals("1")) {
				handler.sendEmptyMessage(13107);
			} else {
				Message msg = handler.obtainMessage(21845, jo.optString("Msg"));
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Text that is not a JSON object lands here and is reported as a failed request, not a
			// rejection.
			handler.sendEmptyMessage(4369);
		}
	}
}
