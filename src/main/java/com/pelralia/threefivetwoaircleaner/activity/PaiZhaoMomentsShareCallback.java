/*
 * Share-result listener for PaiZhaoFenXiangActivity in which cancel, error and success all finish
 * the activity. Only success first starts a ShareTask on a new thread with the activity's handler
 * and code 22.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelralia.threefivetwoaircleaner.engine.ShareTask;

import java.util.HashMap;

/**
 * 分享结果的回调函数
 *
 */
class PaiZhaoMomentsShareCallback implements PlatformActionListener {
	
	final PaiZhaoFenXiangActivity activity;
	
	PaiZhaoMomentsShareCallback(PaiZhaoFenXiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		activity.finish();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// 任务开始
		ShareTask shareTask = new ShareTask(activity, activity.handler, 22);
		new Thread(shareTask).start();
		
		activity.finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		activity.finish();
	}

}
