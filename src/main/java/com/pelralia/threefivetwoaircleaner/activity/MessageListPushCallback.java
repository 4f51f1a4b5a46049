/*
 * Push-operation callback for MessageListActivity whose success and failure methods are both
 * empty, so every result is ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * 消息推送结果回调
 *
 */
class MessageListPushCallback implements XGIOperateCallback {
	
	final MessageListActivity activity;
	
	MessageListPushCallback(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(Object data, int errCode, String msg) {
	}

	@Override
	public void onSuccess(Object data, int flag) {
	}

}
