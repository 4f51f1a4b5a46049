/*
 * Handler for MessageListActivity that resets the pull list's header on message 65535, which
 * MessageListTimerListener posts three seconds after a refresh.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 消息列表的句柄
 *
 */
class MessageListHandler extends Handler {
	
	final MessageListActivity activity;
	
	MessageListHandler(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 65535:  //结束刷新
			activity.messageListView.resetHeader();
			break;
			
		default:
			break;
		}
	}

}
