/*
 * Ends CaptureActivity in the same way for every button of the dialog, because which is not
 * examined and no result is set here.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;

/**
 * Listener to finish the current activity
 * */
class FinishDialogListener implements DialogInterface.OnClickListener {
	
	final CaptureActivity activity;
	
	FinishDialogListener(CaptureActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
