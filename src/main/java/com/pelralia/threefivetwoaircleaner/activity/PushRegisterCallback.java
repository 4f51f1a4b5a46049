/*
 * Logs the result of registering the account for XG push: the error code and message on failure,
 * and the device token on success. No other action follows either outcome.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

class PushRegisterCallback implements XGIOperateCallback {
	
	final LoginHandler loginHandler;
	
	PushRegisterCallback(LoginHandler loginHandler){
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
