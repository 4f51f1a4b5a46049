/*
 * Receives MessageListViewCompat's refresh and load-more requests.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类PullListener.java的实现描述：MessageListViewCompat监听事件
 *
 */
public interface PullListener {

	public void onRefresh();
	public void onLoadMore();
	
}
