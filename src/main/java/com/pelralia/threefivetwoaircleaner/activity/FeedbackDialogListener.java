/*
 * Handles the feedback confirmation dialog. The positive button submits and then calls cancelEdit,
 * the negative button only calls cancelEdit, and any other button is ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;

class FeedbackDialogListener implements DialogInterface.OnClickListener{
	
	final FeedbackActivity activity;
	
	FeedbackDialogListener(FeedbackActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			activity.submitFeedback();
			activity.cancelEdit();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			activity.cancelEdit();
			break;
		default:
			break;
		}
	}
	
}
