/*
 * Reacts to ShareSDK results for PaiZhaoFenXiangActivity in the same way as PaiZhaoShareCallback.
 * Cancel and error only finish the activity; completion starts a ShareTask thread, built with the
 * activity's handler and 22, before finishing.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelralia.threefivetwoaircleaner.engine.ShareTask;

import java.util.HashMap;

class PaiZhaoWechatShareCallback implements PlatformActionListener {

    final PaiZhaoFenXiangActivity activity;
    
    PaiZhaoWechatShareCallback(PaiZhaoFenXiangActivity activity) {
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
    	activity.finish();
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        activity.finish();
    }
}
