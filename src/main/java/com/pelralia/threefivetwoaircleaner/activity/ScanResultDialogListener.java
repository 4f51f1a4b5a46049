/*
 * Returns the scanned text to the activity that opened CaptureActivity, as the SCAN_RESULT extra
 * with RESULT_OK, then finishes, whichever dialog button is pressed.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.zxing.Result;

/**
 * 保存扫描结果
 * */
class ScanResultDialogListener implements DialogInterface.OnClickListener{
	
	/**
	 * The zxing Result given when this listener was built; only its text is passed back.
	 */
	private final Result scanResult;
	final CaptureActivity activity;
	
	ScanResultDialogListener(CaptureActivity activity,Result scanResult){
		this.activity = activity;
		this.scanResult = scanResult;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
    	intent.putExtra("SCAN_RESULT", scanResult.getText());
    	activity.setResult(Activity.RESULT_OK, intent);
    	activity.finish();
	}

}
