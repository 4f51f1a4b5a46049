/*
 * Forwards a completed share to the activity's uiHandler as empty message 6; cancelled and failed
 * shares are ignored, so nothing follows them.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class BoxShareListener implements PlatformActionListener {

	final BoxControlActivity activity;
	
	BoxShareListener(BoxControlActivity activity){
		this.activity = activity;
	}
	
	@Override
    public void onCancel(Platform platform, int action){
		
	}

    @Override
    public void onComplete(Platform platform, int action,
    		HashMap<String, Object> res) {
    	// Posting to the handler moves the follow-up off this callback and onto the handler's
    	// thread.
    	activity.uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
    	
    }
    
}
