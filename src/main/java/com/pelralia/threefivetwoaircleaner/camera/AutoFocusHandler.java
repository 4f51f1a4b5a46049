/*
 * Camera auto-focus callback that forwards the focus result, boxed as the message object, to a
 * handler set beforehand, delayed by 1.5 seconds. Each setHandler arms one delivery: after
 * sending, the handler is cleared, so a later callback only logs until setHandler is called again.
 */
package com.pelralia.threefivetwoaircleaner.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 自动聚焦回调，把聚焦结果转发给 handler
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

	private static final String TAG = AutoFocusHandler.class.getSimpleName();

	private Handler autoFocusHandler;//接收聚焦结果的handler
	private int autoFocusMessage;//发送给handler的message编号

	/**
	 * 设置接收聚焦结果的handler和message编号
	 */
	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			Message message = autoFocusHandler
					.obtainMessage(autoFocusMessage, success);
			// 延迟1.5秒发送，发送后handler只用一次
			autoFocusHandler.sendMessageDelayed(message, 1500L);
			autoFocusHandler = null;
		} else {
			Log.d(TAG, "Got auto-focus callback, but no handler for it");
		}
	}

}
