/*
 * Passes query results to the week chart. Message 21845 logs the payload and passes it as both
 * indoor and outdoor JSON. Messages 0 and 26214 redraw with no data, which plots zero
 * placeholders.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PMWeekHandler extends Handler{
	final PMWeekFragment fragment;
	
	PMWeekHandler(PMWeekFragment fragment){
		this.fragment = fragment;
	}
	@Override
    public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			fragment.updateChart(null, null);
			break;
		case 21845:
			// the same JSON carries both "data" and "dataOut"
			String pResult = (String)msg.obj;
			String pOutResult = (String)msg.obj;
			Log.d("EnergyMonthFragment", "jsonweek"+pResult);
			fragment.updateChart(pResult, pOutResult);
			break;
		case 26214:
			fragment.updateChart(null, null);
			break;
		default :
			break;
		}
	}
}
