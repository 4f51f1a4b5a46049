/*
 * Base activity that stores the MyApplication instance in onCreate and handles media-mounted and
 * UI-error-notice broadcasts through ErrorNoticeReceiver.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.MyApplication;

public class BaseActivity extends Activity {
	protected MyApplication app;

	private BroadcastReceiver noticeReceiver = new ErrorNoticeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		app = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(noticeReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The receiver is registered here and unregistered in onDestroy. Subclasses that override
		// onResume or onDestroy must call super to keep this pairing.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		ifilter.addAction("com.pelralia.threefivetwoaircleaner.ACTION_NOTICE_UI_ERROR_MESSAGE");
		registerReceiver(noticeReceiver, ifilter);
		super.onResume();
	}

}
