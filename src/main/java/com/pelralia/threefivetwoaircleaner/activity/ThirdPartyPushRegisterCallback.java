/*
 * Logs the outcome of a push registration under tag TPush, with the device token from data on
 * success and the error code and message on failure; nothing else changes on either path.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Same logging as PushRegisterCallback; it is passed for message 21845 instead of 4369.
 */
class ThirdPartyPushRegisterCallback implements XGIOperateCallback {
	
	final LoginHandler loginHandler;
	
	ThirdPartyPushRegisterCallback(LoginHandler loginHandler){
		this.loginHandler = loginHandler;
	}

	@Override
	public void onFail(Object data, int errCode, String errMsg) {
		Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + errMsg);
	}

	@Override
	public void onSuccess(Object data, int flag) {
		Log.d("TPush", "注册成功，设备token为：" + data);
	}

}
