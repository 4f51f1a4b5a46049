/*
 * Submits a password reset to the account service as a URL-encoded form POST carrying the access
 * key, username, SMS code and new password. It then reports the outcome to the handler: one code
 * when the post succeeds, another when it does not, and 0 when the request throws.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class PasswordResetTask extends HttpTask {

    private Handler handler;
	private String username;
	private String newPassword;
	private String smsCode;
	
	public PasswordResetTask(Handler handler, String username, String newPassword, String smsCode){
		this.handler = handler;
		this.username = username;
		this.newPassword = newPassword;
		this.smsCode = smsCode;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("smsCode", smsCode));
		params.add(new BasicNameValuePair("newpassword", newPassword));
		UrlEncodedFormEntity entity = null;
        try {
            // UTF-8 is a charset that every Java platform must support, so this empty catch is not
            // expected to run.
            entity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
		
		try {
			// The boolean from postForSuccess picks between the two result messages, and any
			// exception the call throws sends 0 instead.
			boolean result = postForSuccess("https://cloud.service.example/api/account/password/submit/newpassword", entity);
			if(result){
				handler.sendEmptyMessage(26214);
			} else {
				handler.sendEmptyMessage(21845);
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(0);
		}
	}
	
}
