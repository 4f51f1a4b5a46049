/*
 * Carries the login flow from messages. Codes 4369 and 21845 both register the account for XG
 * push, start XGPushService and request the platform login; they differ only in the registration
 * callback. Code 13107 hides progress and enters the main screen. Codes 0, 8738 and 39321 end the
 * attempt with a toast. Code 6553 updates the head image in the background.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.UpdateHeadImageTask;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 0:
				this.activity.dismissProgress();
				String text = activity.getResources().getString(R.string.network_wrong);
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				break;
			case 8738:
			case 39321:
				this.activity.dismissProgress();
				// For 8738 and 39321 the message object must be the String to show.
				Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4369:
				XGPushManager.registerPush(activity, activity.accountPrefs.getAccount(), new PushRegisterCallback(this));
				Context context = activity.getApplicationContext();
			    Intent service = new Intent(context, XGPushService.class);
			    context.startService(service);
				activity.requestPlatformLogin();
				break;
			case 13107:
				activity.dismissProgress();
				activity.enterMain();
				break;
			case 6553:
				// UpdateHeadImageTask gets no handler, so its outcome never comes back through
				// this class.
				UpdateHeadImageTask imagetask = new UpdateHeadImageTask(activity, activity.avatarFileName);
				new Thread(imagetask).start();
				break;
			case 21845:
				XGPushManager.registerPush(activity, activity.accountPrefs.getAccount(), new ThirdPartyPushRegisterCallback(this));
				Context context2 = activity.getApplicationContext();
			    Intent service2 = new Intent(context2, XGPushService.class);
			    context2.startService(service2);
				activity.requestPlatformLogin();
				break;
		}
	}
}
