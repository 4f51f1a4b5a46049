package com.pelralia.droid.ui;

/**
 * 回调接口：下拉刷新和加载更多都调用此接口中的方法
 */
public interface PullListener {
	
	/**
	 * 刷新（下拉刷新）数据
	 */
	public abstract void onRefresh();
	
	/**
	 * 加载更多数据
	 */
	public abstract void onLoadMore();
	
}
