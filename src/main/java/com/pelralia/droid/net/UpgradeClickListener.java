/*
 * Positive-button listener for the update dialog: starts the download service class resolved by
 * VersionCheckService and passes the remote version name as the "remoteVersion" extra.
 */
package com.pelralia.droid.net;

import android.content.DialogInterface;
import android.content.Intent;

class UpgradeClickListener implements DialogInterface.OnClickListener{
	
	final VersionCheckService service;

	UpgradeClickListener(VersionCheckService s) {
		service = s;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(service.getApplicationContext(), service.downloadClass);
		intent.putExtra("remoteVersion", service.remoteVersionName);
		service.startService(intent);
	}
	
}
