/*
 * Four pull-to-refresh header states, from idle through refreshing.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类ListPullState.java的实现描述：下拉刷新状态
 *
 */
enum ListPullState {

	NORMAL, PULL_REFRESH, RELEASE_REFRESH, REFRESH_ING;
	
	private ListPullState(){}
	
}
