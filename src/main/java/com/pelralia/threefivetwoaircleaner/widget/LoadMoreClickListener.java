/*
 * Handles a click on the MessageListViewCompat footer. When a PullListener is set and loading is
 * idle, it switches the footer to loading and calls onLoadMore. Clicks while loading are ignored.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

/**
 * 
 * 类LoadMoreClickListener.java的实现描述：加载更多点击监听函数
 *
 */
class LoadMoreClickListener implements View.OnClickListener {

	private final MessageListViewCompat owner;

	LoadMoreClickListener(MessageListViewCompat owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pullListener != null && owner.loadState == LoadState.NORMAL) {
			owner.setLoadState(LoadState.LOAD_ING);
			owner.pullListener.onLoadMore();
		}
	}
	
}
