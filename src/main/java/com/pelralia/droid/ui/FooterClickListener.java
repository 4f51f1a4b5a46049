/*
 * Starts a load when the footer is tapped: only with a listener set and the list idle, it shows
 * loading and then calls onLoadMore.
 */
package com.pelralia.droid.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	
	final PullableListView list;
	
	FooterClickListener(PullableListView list){
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		if(list.listener != null && list.loadState == LoadState.NORMAL){
			list.setLoadState(LoadState.LOAD_ING);
			list.listener.onLoadMore();
		}
	}

}
