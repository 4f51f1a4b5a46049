/*
 * Closes LoginActivity from a dialog button after hiding its progress indicator; every button does
 * the same, because the which argument is not read.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.DialogInterface;

class LoginExitDialogListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	LoginExitDialogListener(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissProgress();
		activity.finish();
	}
}
