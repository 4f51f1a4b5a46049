/*
 * Dialog button handler for the login screen that hides the progress indicator and closes
 * LoginActivity; the which argument is ignored, so every button does the same.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;

class LoginCancelDialogListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	LoginCancelDialogListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissProgress();
		activity.finish();
	}
}
