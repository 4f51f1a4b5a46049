/*
 * Drives the points screen from messages. Codes 0, 13107 and 21845 end a request by hiding
 * progress and refreshing the texts, and 0 also shows a network error. Codes 4 and 5 fetch the
 * points again with GetIntegralTask. Code 6, which ShareResultListener sends after a completed
 * share, runs ShareTask. Each task is given activity.handler for its reply.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.GetIntegralTask;
import com.pelralia.threefivetwoaircleaner.engine.ShareTask;

class JiFenCenterHandler extends Handler {
	
	final JiFenCenterActivity activity;
	
	JiFenCenterHandler(JiFenCenterActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 0:
				activity.dismissProgress();
				activity.updateTexts();
				String text = activity.getResources().getString(R.string.network_wrong);
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				break;
			case 13107:
				activity.dismissProgress();
				activity.updateTexts();
				break;
			case 4:
				GetIntegralTask getIntegralTask = new GetIntegralTask(activity, activity.handler, 2);
				new Thread(getIntegralTask).start();
				activity.showProgress();
				break;
			case 5:
				GetIntegralTask getIntegralTask2 = new GetIntegralTask(activity, activity.handler, 2);
				new Thread(getIntegralTask2).start();
				activity.showProgress();
				break;
			case 6:
				ShareTask shareTask = new ShareTask(activity, activity.handler, 11);
				new Thread(shareTask).start();
				break;
			case 21845:
				activity.dismissProgress();
				activity.updateTexts();
				break;
		}
	}
}
