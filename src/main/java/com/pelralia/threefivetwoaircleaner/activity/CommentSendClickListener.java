/*
 * Submits a star score and a written comment for a repair record. Both submit views take the same
 * path: the rating dialog is closed, and then the code either warns that the comment is empty or
 * runs AppraiseTask on a new thread and shows progress.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.AppraiseTask;

public class CommentSendClickListener implements OnClickListener {

	final GuzhangBaoxiuListActivity activity;
	
	public CommentSendClickListener(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tijiaopinglun_rel:
			case R.id.tijiaopinglun_tv:
				activity.dismissRatingDialog();
				String comment = activity.ratingCommentEdit.getText().toString().trim();
				// The text is trimmed first, so a comment of only spaces counts as empty and no
				// task starts.
				if(comment == null || "".equals(comment)){
					Toast.makeText(activity, activity.getResources().getString(R.string.service_reply_empty), Toast.LENGTH_SHORT).show();
				}else{
					// ratingScore is the 20..100 score set by StarRatingListener; the result
					// returns on listLoadHandler.
					AppraiseTask task = new AppraiseTask(activity, activity.listLoadHandler, activity.ratingScore, comment, activity.ratingRecordCode);
					new Thread(task).start();
					activity.showProgress();
				}
				break;
		}
	}

}
