/*
 * Header states of MessageListViewCompat's pull-to-refresh, from idle to refreshing.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类PullState.java的实现描述：下拉刷新状态
 *
 */
enum PullState {

	NORMAL, PULL_REFRESH, RELEASE_REFRESH, REFRESH_ING;
	
	private PullState(){}
	
}
