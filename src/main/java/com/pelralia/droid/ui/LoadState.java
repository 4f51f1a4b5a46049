package com.pelralia.droid.ui;

/**
 * 加载更多状态
 */
enum LoadState {
	/**
	 * Footer shows its tap prompt and arrow.
	 */
	NORMAL,//正常状态下
	/**
	 * Footer shows a progress bar and ignores taps.
	 */
	LOAD_ING;//正在加载
}
