/*
 * Share-result listener for PaiZhaoFenXiangActivity: any outcome, whether cancel, success or
 * error, finishes the activity, and only a completed share first starts ShareTask with code 22 and
 * the activity's handler.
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
class PaiZhaoQqShareCallback implements PlatformActionListener {
	
	final PaiZhaoFenXiangActivity activity;
	
	PaiZhaoQqShareCallback(PaiZhaoFenXiangActivity activity) {
		this.activity = activity;
	}

	/**
	 * 点击取消按钮回调方法
	 */ 
	@Override
	public void onCancel(Platform platform, int action) {
		activity.finish();
	}

	/**
	 * 分享成功回调方法
	 */ 
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		//分享的任务
		ShareTask shareTask = new ShareTask(activity, activity.handler, 22);
		// The thread starts before finish(), so ShareTask may still run and post to the handler
		// after the screen has closed.
		new Thread(shareTask).start();
		
		activity.finish();
	}

	/**
	 * 分享失败回调方法
	 */ 
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		activity.finish();
	}

}
