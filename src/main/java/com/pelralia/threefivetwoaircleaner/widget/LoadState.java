/*
 * Footer states of MessageListViewCompat: idle, or loading more items.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类LoadState.java的实现描述：MessageListViewCompat加载更多状态
 *
 */
enum LoadState {

	NORMAL, LOAD_ING;
	
	private LoadState(){}

}
