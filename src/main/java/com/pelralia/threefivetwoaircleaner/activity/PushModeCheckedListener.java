/*
 * Reacts to the push on/off radio buttons on MessageListActivity. Turning push on registers XG
 * push under the stored username, saves message state 1, starts XGPushService and recolors the
 * buttons. Turning it off recolors the buttons, saves state 0 and unregisters. Registration
 * results go to PushSwitchRegisterCallback.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.widget.RadioGroup;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

/**
 * 推送模式开关的选择事件
 *
 */
class PushModeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final MessageListActivity activity;
	
	PushModeCheckedListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 开启推送/关闭推送
		if (checkedId == activity.pushOnButton.getId()) {
			PreferenceStore ps = new PreferenceStore(activity);
			// With an empty stored username nothing happens, so the buttons keep their old colors.
			// getUsername() must not return null here.
			if (!ps.getUsername().isEmpty()) {
				XGPushManager.registerPush(activity, ps.getUsername(), new PushSwitchRegisterCallback(this));
				// 保存用户设置的消息推送状态
				ps.setMessageState(1);
				Intent service = new Intent(activity.getApplicationContext(), XGPushService.class); 
				activity.getApplicationContext().startService(service);
				
				activity.pushOnButton.setChecked(true);
				activity.pushOffButton.setChecked(false);
				activity.pushOnButton.setTextColor(activity.getResources().getColor(R.color.custom_white));
				activity.pushOffButton.setTextColor(activity.getResources().getColor(R.color.custom_green));
			}
		} else if (checkedId ==activity.pushOffButton.getId()) {
			activity.pushOnButton.setChecked(false);
			activity.pushOffButton.setChecked(true);
			activity.pushOffButton.setTextColor(activity.getResources().getColor(R.color.custom_white));
			activity.pushOnButton.setTextColor(activity.getResources().getColor(R.color.custom_green));
			// 保存用户设置的消息推送状态
			activity.settings.setMessageState(0);
			XGPushManager.unregisterPush(activity);
		}
	}

}
