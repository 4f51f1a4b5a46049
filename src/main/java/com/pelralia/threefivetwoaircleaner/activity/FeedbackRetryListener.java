/*
 * Retry handler. It reloads the feedback list on a new thread and shows the progress bar in place
 * of the back button; FeedbackHandler's code 3 reverses that swap.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;

import com.pelralia.threefivetwoaircleaner.engine.FeedbackListTask;

class FeedbackRetryListener implements View.OnClickListener{
	
	final FeedbackActivity activity;
	
	FeedbackRetryListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedbackListTask task = new FeedbackListTask(activity, activity.handler);
		(new Thread(task)).start();
		activity.backButton.setVisibility(View.GONE);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

}
