/*
 * Pull listener for the message list. A refresh only schedules message 65535 on the activity
 * handler after 3000 ms, which resets the header; load-more does nothing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.threefivetwoaircleaner.widget.PullListener;

/**
 * 消息列表刷新，定时句柄
 *
 */
class MessageListTimerListener implements PullListener {
	
	final MessageListActivity activity;
	
	MessageListTimerListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.handler.sendEmptyMessageDelayed(65535, 3000L);
	}

	@Override
	public void onLoadMore() {
	}

}
