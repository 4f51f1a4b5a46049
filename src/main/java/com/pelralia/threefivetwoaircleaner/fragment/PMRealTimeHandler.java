/*
 * Passes query results to the real-time chart. Message 4369 gives its string payload as the indoor
 * JSON, while messages 0 and 8738 redraw with no data.
 */
package com.pelralia.threefivetwoaircleaner.fragment;

import android.os.Handler;
import android.os.Message;

class PMRealTimeHandler extends Handler {
	final PMRealTimeFragment fragment;
	    
    PMRealTimeHandler(PMRealTimeFragment fragment){
    	this.fragment = fragment;
    }
	@Override
    public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			fragment.updateChart(null, null);
			break;
		case 4369:
			String pResult = (String)msg.obj;
			fragment.updateChart(pResult, null);
			break;
		case 8738:
			fragment.updateChart(null, null);
			break;
		default :
			break;
		}
	}
}
