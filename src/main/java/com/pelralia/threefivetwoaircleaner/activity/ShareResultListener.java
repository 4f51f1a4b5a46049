/*
 * Reports a finished ShareSDK share to the points screen by sending message 6 on activity.handler;
 * cancelled and failed shares send nothing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareResultListener implements PlatformActionListener {
	
	final JiFenCenterActivity activity;
	
	ShareResultListener(JiFenCenterActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap hashmap) {
		// JiFenCenterHandler answers 6 by starting ShareTask.
		activity.handler.sendEmptyMessage(6);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
	}

}
