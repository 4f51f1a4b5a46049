/*
 * On pull-to-refresh, reloads the repair list by running SaleListTask on a new thread, which
 * reports to listLoadHandler. Loading more does nothing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.threefivetwoaircleaner.engine.SaleListTask;
import com.pelralia.threefivetwoaircleaner.widget.PullListener;

class GuzhangRefreshListener implements PullListener {
	
	final GuzhangBaoxiuListActivity activity;
	
	GuzhangRefreshListener(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		SaleListTask task = new SaleListTask(activity, activity.listLoadHandler);
		new Thread(task).start();
		activity.loading = true;
		// The delayed 4369 is queued on every refresh, whether or not the task has already
		// answered.
		activity.deleteHandler.sendEmptyMessageDelayed(4369, 5000L);
	}

	@Override
	public void onLoadMore() {
	}

}
