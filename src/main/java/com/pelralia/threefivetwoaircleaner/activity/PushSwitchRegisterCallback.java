/*
 * Logs the outcome of the XG push registration started by PushModeCheckedListener under the TPush
 * tag: the token on success, and the error code and message on failure. It takes no further
 * action.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * 推送注册的回调函数
 *
 */
class PushSwitchRegisterCallback implements XGIOperateCallback {
	
	final PushModeCheckedListener parent;
	
	PushSwitchRegisterCallback(PushModeCheckedListener parent) {
		this.parent = parent;
	}

	@Override
    public void onSuccess(Object data, int flag) {
	    Log.d("TPush", "注册成功，设备token为：" + data);
    }
    @Override
    public void onFail(Object data, int errCode, String msg) {
		Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
    }
}
