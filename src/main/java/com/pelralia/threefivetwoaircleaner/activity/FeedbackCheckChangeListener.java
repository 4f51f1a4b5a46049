/*
 * Stores a row's checkbox state in FeedbackActivity.selectedFlags at the reported position and
 * refreshes the adapter. The position must be below selectedFlags.size(), or List.set throws.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import com.pelralia.threefivetwoaircleaner.callback.StatusCallback;

class FeedbackCheckChangeListener implements StatusCallback{
	
	final FeedbackActivity activity;
	
	FeedbackCheckChangeListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(boolean checked, int position) {
		activity.selectedFlags.set(position, checked);
		activity.feedbackAdapter.notifyDataSetChanged();
	}

}
