/*
 * Marks a repair record as finished. Either dialog button runs CompleteSaleServiceTask on a new
 * thread with the activity's repairCode, and the task reports to deleteHandler.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.CompleteSaleServiceTask;

public class FeedbackSubmitClickListener implements OnClickListener {

	final GuzhangBaoxiuListActivity activity;
	
	public FeedbackSubmitClickListener(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.dialog_btn_left:
			case R.id.dialog_btn_right:
				// With an empty repair code only the toast is shown, and no task starts.
				if(activity.repairCode.isEmpty()){
					Toast.makeText(activity, activity.getResources().getString(R.string.no_repirentrance), Toast.LENGTH_SHORT).show();
				}else{
					CompleteSaleServiceTask task = new CompleteSaleServiceTask(activity, activity.deleteHandler, activity.repairCode);
					new Thread(task).start();
				}
				break;
		}
	}

}
