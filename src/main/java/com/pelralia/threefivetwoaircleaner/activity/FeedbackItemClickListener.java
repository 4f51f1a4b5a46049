package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.widget.AdapterView;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener{
	
	final FeedbackActivity activity;
	
	FeedbackItemClickListener(FeedbackActivity activity){
		this.activity = activity;
	}

	/**
	 * Tapping a feedback item does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
