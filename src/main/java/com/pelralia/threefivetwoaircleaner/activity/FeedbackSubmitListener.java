/*
 * Reads the trimmed feedback text. It either warns that the text is empty, or starts a
 * SendFeedbackTask on a new thread and shows a progress dialog.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.SendFeedbackTask;

class FeedbackSubmitListener implements View.OnClickListener{
	
	final FeedbackActivity activity;
	
	FeedbackSubmitListener(FeedbackActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.content = activity.feedbackEdit.getText().toString().trim();
		// Input made only of whitespace trims to an empty string and is rejected with the
		// input_feedback_remind toast.
		if(activity.content==null || "".equals(activity.content)){
			Toast.makeText(activity, activity.getResources().getString(R.string.input_feedback_remind), Toast.LENGTH_SHORT).show();
		}else{
			// The trimmed text stays in activity.content, and the task posts its outcome to
			// activity.handler.
			SendFeedbackTask task = new SendFeedbackTask(activity, activity.handler, activity.content);
			(new Thread(task)).start();
			activity.showProgressDialog();
		}
	}
}
