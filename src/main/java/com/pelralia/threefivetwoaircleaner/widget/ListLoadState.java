/*
 * Two load-more footer states: idle or loading.
 */
package com.pelralia.threefivetwoaircleaner.widget;

/**
 * 
 * 类ListLoadState.java的实现描述：ListViewCompat加载更多状态
 *
 */
enum ListLoadState {

	NORMAL, LOAD_ING;
	
	
	private ListLoadState(){}

}
