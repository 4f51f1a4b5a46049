/*
 * Ends PaiZhaoFenXiangActivity however a ShareSDK share finishes. Only a completed share first
 * starts a ShareTask on a new thread, built with the activity's handler and the value 22.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelralia.threefivetwoaircleaner.engine.ShareTask;

import java.util.HashMap;

class PaiZhaoShareCallback implements PlatformActionListener {

    final PaiZhaoFenXiangActivity activity;
    
    PaiZhaoShareCallback(PaiZhaoFenXiangActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(Platform platform, int action) {
        activity.finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ShareTask task = new ShareTask(activity, activity.handler, 22);
    	new Thread(task).start();
    	// finish is called right after the thread starts and does not wait for the task to run.
    	activity.finish();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        activity.finish();
    }
}
