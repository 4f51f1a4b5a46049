/*
 * Turns error broadcasts into toasts: for the notice action it parses the errorMessage extra as
 * JSON and, unless success is true, shows its msg text with activity.app as the context.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONObject;

class ErrorNoticeReceiver extends BroadcastReceiver{
	
	final BaseActivity activity;
	
	ErrorNoticeReceiver(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();  
        // Other actions are ignored; getAction must be non-null, because equals is called on it.
        if(action.equals("com.pelralia.threefivetwoaircleaner.ACTION_NOTICE_UI_ERROR_MESSAGE")){  
            String str = intent.getStringExtra("errorMessage");
            // Empty or missing extras and malformed JSON are skipped without a toast.
            if(!TextUtils.isEmpty(str)){
            	try {
					JSONObject json = new JSONObject(str);
					// optBoolean gives false when success is absent, so {"msg":"x"} toasts x just
					// as an explicit false does, while {"success":true} shows nothing.
					boolean flag = json.optBoolean("success");
					if(!flag){
						String msg = json.optString("msg");
						Toast.makeText(activity.app, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
            }
        }
	}

}
