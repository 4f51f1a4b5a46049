/*
 * Handles a click for a ListViewCompat. When a pull listener is set and the footer state is
 * NORMAL, it sets the footer to loading and then asks for more items. Clicks while loading do
 * nothing.
 */
package com.pelralia.threefivetwoaircleaner.widget;

import android.view.View;

/**
 * 
 * 类ListViewCompatLoadMoreClickListener.java的实现描述：加载更多点击监听函数
 *
 */
class ListViewCompatLoadMoreClickListener implements View.OnClickListener {

	private final ListViewCompat owner;

	ListViewCompatLoadMoreClickListener(ListViewCompat owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.pullListener != null && owner.footerState == LoadState.NORMAL) {
			owner.setFooterState(LoadState.LOAD_ING);
			owner.pullListener.onLoadMore();
		}
	}
	
}
