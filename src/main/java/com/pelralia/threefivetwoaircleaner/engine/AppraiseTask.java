/*
 * Posts a numeric score and text content for the item named by appraiseId as a UTF-8 form to the
 * appraise endpoint, then reports the outcome to the caller's Handler as an empty message. The
 * constructor captures every value the request needs, and run does the whole exchange in one pass:
 * build the form, post it, then send 0 if the post throws, 7 if postForSuccess returns true and 8
 * otherwise.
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
 * 评论
 */
public class AppraiseTask extends HttpTask {

	/**
	 * Source of the stored username and password sent with the request.
	 */
	private PreferenceStore prefs;
	private Handler handler;
	private int score;
	private String content;
	private String appraiseId;
	
	public AppraiseTask(Context context, Handler handler, int score, String content, String appraiseId){
		this.prefs = new PreferenceStore(context);
		this.handler = handler;
		this.score = score;
		this.content = content;
		this.appraiseId = appraiseId;
	}
	
	@Override
	public void run() {
		UrlEncodedFormEntity entity = null;
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		nvps.add(new BasicNameValuePair("username", prefs.getUsername()));
		nvps.add(new BasicNameValuePair("password", prefs.getPassword()));
		nvps.add(new BasicNameValuePair("id", appraiseId));
		// The int score goes out as its decimal text, so 4 becomes "4".
		nvps.add(new BasicNameValuePair("score", score + ""));
		nvps.add(new BasicNameValuePair("content", content));
		nvps.add(new BasicNameValuePair("type", "3"));
		try {
			entity = new UrlEncodedFormEntity(nvps, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		boolean success = false;
		try {
			success = postForSuccess("https://cloud.example/api/saleservice/appraise", entity);
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
			return;
		}
		if (success) {
			handler.sendEmptyMessage(7);
		} else {
			handler.sendEmptyMessage(8);
		}
	}

}
