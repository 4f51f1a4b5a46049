/*
 * Handles follow-up messages for GuzhangBaoxiuListActivity. Codes 0x77 and 0x5555 close the detail
 * dialog and reload the records by running a SaleListTask on a new thread. Code 0x1111 resets the
 * list header, and 0x6666, 0x88 and 0 show error toasts.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.SaleListTask;

/**刷新列表*/
class RepairListStatusHandler extends Handler {
	
	final GuzhangBaoxiuListActivity activity;
	
	RepairListStatusHandler(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x77:
			activity.dismissDetailDialog();
			SaleListTask listTask = new SaleListTask(activity, activity.listLoadHandler);
			new Thread(listTask).start();
			activity.showProgress();
			break;
		case 0x1111:
			// RepairListHandler sends this code after list results and failures; it resets the
			// list header and sets loading back to false.
			activity.recordListView.resetHeader();
			activity.loading = false;
			break;
		case 0x5555:
			activity.dismissDetailDialog();
			SaleListTask listTask1 = new SaleListTask(activity, activity.listLoadHandler);
			new Thread(listTask1).start();
			activity.showProgress();
			break;
		case 0x6666:
			String resultError = activity.getResources().getString(R.string.send_data_failed);
			Toast.makeText(activity, resultError, Toast.LENGTH_LONG).show();
			break;
		case 0x88:
			String resultError1 = activity.getResources().getString(R.string.send_data_failed);
			Toast.makeText(activity, resultError1, Toast.LENGTH_LONG).show();
			break;
		// Only code 0 dismisses the progress indicator; the toasts for 0x6666 and 0x88 leave it
		// unchanged.
		case 0:
			activity.dismissProgress();
			String serverError = activity.getResources().getString(R.string.server_error);
			Toast.makeText(activity, serverError, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
