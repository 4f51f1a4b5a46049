package com.pelralia.droid.ui;

/**
 * 下拉刷新状态
 */
enum HeaderState {
	/**
	 * Header hidden, no pull in progress.
	 */
	NORMAL,//正常状态下
	PULL_REFRESH,//下拉更新
	RELEASE_REFRESH,//释放更新
	/**
	 * Waiting for onRefreshComplete; pulls are ignored.
	 */
	REFRESH_ING;//正在刷新
}
