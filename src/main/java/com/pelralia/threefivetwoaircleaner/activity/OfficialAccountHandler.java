/*
 * Handles results of the official-site account lookup for OfficialWebsiteAccountActivity. Success
 * closes the progress dialog and finishes the activity with RESULT_OK. Failure shows msg.obj as a
 * toast, and 4369 shows the text of a fixed resource id. Every code shown closes the progress
 * dialog first; other codes are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 获取用户的句柄
 *
 */
class OfficialAccountHandler extends Handler {
	
	final OfficialWebsiteAccountActivity activity;
	
	OfficialAccountHandler(OfficialWebsiteAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 13107: // 获取官网用户名成功
			activity.dismissProgressDialog();	
			Intent intent = new Intent();
			// activity.account must not be null. It goes back to the caller as the
			// officialUsernameStringValue extra with RESULT_OK.
			intent.putExtra("officialUsernameStringValue", activity.account.isEmpty()?"":activity.account);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 21845: // 获取官网用户名失败
			activity.dismissProgressDialog();
			// msg.obj must be a String here, or the cast throws.
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
			
		case 4369:
			activity.dismissProgressDialog();
			Resources res = activity.getResources();
			String timeOut = res.getString(2131296449);
			Toast.makeText(activity, timeOut, Toast.LENGTH_LONG).show();
			break;
			
		default:
			break;
		}
	}

}
