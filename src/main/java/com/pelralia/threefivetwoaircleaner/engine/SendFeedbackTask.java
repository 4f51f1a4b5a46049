/*
 * Posts the feedback text with the stored account credentials as a UTF-8 form. The result goes to
 * the handler as one of three messages: 0 when postForSuccess throws, 1 when it returns true, 2
 * when it returns false.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;

import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 反馈意见
 *
 */
public class SendFeedbackTask extends HttpTask {
	
	private Handler handler;
	private String content;
	private PreferenceStore account;
	
	public SendFeedbackTask(Context context, Handler handler, String content){
		this.handler = handler;
		this.content = content;
		account = new PreferenceStore(context);
	}

	@Override
	public void run() {
		
		// Credentials are read when the task runs, not when it is built, so a login change in
		// between is picked up.
		String username = account.getUsername();
		String password = account.getPassword();
		
		UrlEncodedFormEntity entity = null;
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		list.add(new BasicNameValuePair("username", username));
		list.add(new BasicNameValuePair("password", password));
		list.add(new BasicNameValuePair("content", content));
		try {
			// Every Java platform must support UTF-8, so the empty catch is not expected to run;
			// if it did, entity would stay null.
			entity = new UrlEncodedFormEntity(list, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		
		boolean success = false;
		try{
			success = postForSuccess("https://server.example/api/feedback/add", entity);
		}catch(Exception e){
			handler.sendEmptyMessage(0);
			return;
		}
		if(success){
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(2);
		}
	}

}
