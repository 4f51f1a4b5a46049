/*
 * Callbacks through which ListViewCompat requests a refresh or more items.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类ListViewCompatPullListener.java的实现描述：ListViewCompat监听事件
 *
 */
public interface ListViewCompatPullListener {

	public void onRefresh();
	public void onLoadMore();
	
}
