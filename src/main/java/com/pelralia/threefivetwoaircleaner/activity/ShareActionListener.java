/*
 * Share-result listener for the control screen. Only a completed share acts: it posts code 30583
 * to activity.timerHandler, the code ControlMessageHandler maps to starting a ShareTask. Cancel
 * and error are ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareActionListener implements PlatformActionListener {
    
    final AirCleanerControlActivity activity;
    
    ShareActionListener(AirCleanerControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Platform plat, int action) {
    }

    @Override
    public void onComplete(Platform plat, int action,
            HashMap<String, Object> res) {
        activity.timerHandler.sendEmptyMessage(30583);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
    }

}
