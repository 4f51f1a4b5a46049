/*
 * Passes query results to the today chart. Message 13107 hands its string payload over as both the
 * indoor and the outdoor JSON, and messages 0 and 17476 redraw with no data.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Handler;
import android.os.Message;

class PMTodayHandler extends Handler{
	final PMTodayFragment fragment;
	
	PMTodayHandler(PMTodayFragment fragment){
		this.fragment = fragment;
	}
	@Override
    public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			fragment.updateChart(null, null);
			break;
		case 13107:
			// the same JSON carries both the indoor and the outdoor values
			String mResult = (String)msg.obj;
			String mResultOut = (String)msg.obj;
			fragment.updateChart(mResult, mResultOut);
			break;
		case 17476:
			fragment.updateChart(null, null);
			break;
		default :
			break;
		}
	}
}
