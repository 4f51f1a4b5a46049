/*
 * Negative-button listener for the update dialog; clicking it only lets the dialog dismiss itself.
 */
package com.pelralia.droid.net;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final VersionCheckService service;

	CancelClickListener(VersionCheckService s) {
		service = s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
