/*
 * Turns messages from background tasks into updates of the filter screen. Code 4369 fills the list
 * from the JSON string in msg.obj, and 8738 reports a failed fetch. After 0, 13107, 17476 and
 * 21845 the list is fetched again with FilterListTask, which replies to uiHandler. Codes 9830 and
 * 9557 lead into the device exchange kept by activityHandler: flagFirst is cleared, the task
 * dialog is shown, 8465 starts sending the code and 8738 is queued as a ten-second timeout.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.engine.FilterListTask;
import com.pelralia.threefivetwoaircleaner.engine.QueryUsedTimeTask;

import org.json.JSONException;
import org.json.JSONObject;

class LvXinMessageHandler extends Handler {
	
	final LvXinActivity activity;
	
	LvXinMessageHandler(LvXinActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
			case 0:
				activity.dismissSaveDialog();
				activity.dismissSaveDialog();
				activity.dismissUpgradeDialog();
				String text = activity.getResources().getString(R.string.network_wrong);
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
				FilterListTask task4 = new FilterListTask(activity, activity.uiHandler, activity.macAddress);
				new Thread(task4).start();
				break;
			case 8738:
				activity.dismissLoadingDialog();
				Toast.makeText(activity, activity.getResources().getString(R.string.lvxin_get_fail), Toast.LENGTH_SHORT).show();
				break;
			case 26214:
				activity.dismissPendingDialog();
				Toast.makeText(activity, activity.getResources().getString(R.string.lvxin_add_fail), Toast.LENGTH_SHORT).show();
				break;
			case 4369:
				activity.dismissLoadingDialog();
				String myJson = (String)msg.obj;
				
				activity.refreshLvXinList(myJson);
				
				Log.d("LvXinActivity", "滤芯列表信息Json数据：" + myJson);
				break;
			case 9830:
				// the used-time query is tried only once
				activity.usedCounter++;
				// If usedCounter starts at 0, the first 9830 makes it 1 and sends
				// QueryUsedTimeTask. A second 9830 makes it 2, skips the query and goes straight
				// to the device stage with hasUsedLifeTime as it stands.
				if(activity.usedCounter > 1){
					activity.flagFirst = false;
					activity.showTaskDialog();
					activity.activityHandler.sendEmptyMessage(8465);
					activity.activityHandler.sendEmptyMessageDelayed(8738, 10000L);
				}else{
					QueryUsedTimeTask queryUsedTimeTask = new QueryUsedTimeTask(activity, activity.uiHandler, activity.smString);
					new Thread(queryUsedTimeTask).start();
					activity.showUpgradeDialog();
					// hasUsedLifeTime is reset before the reply arrives, so it stays 0 unless the
					// 9557 reply carries success true.
					activity.hasUsedLifeTime = 0;
				}
				break;
			case 9557:
				activity.dismissUpgradeDialog();
				String jsonStr = (String)msg.obj;
				// A null or empty reply skips parsing, but the device stage below still starts,
				// with hasUsedLifeTime unchanged.
				if(jsonStr == null || "".equals(jsonStr)){

				}else{
					try {
						JSONObject json = new JSONObject(jsonStr);
						boolean flag = json.optBoolean("success");
						if(flag){
							// optInt gives 0 when usedTime is absent or not a number, so a
							// successful reply without it also stores 0.
							activity.hasUsedLifeTime = json.optInt("usedTime");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// While flagFirst is false the first stage counts as open; LvXinTimerHandler's
				// 8738 checks it before showing its timeout toast.
				activity.flagFirst = false;
				activity.showTaskDialog();
				activity.activityHandler.sendEmptyMessage(8465);
				activity.activityHandler.sendEmptyMessageDelayed(8738, 10000L);
				break;
			case 13107:
				activity.dismissSaveDialog();
				Toast.makeText(activity, activity.getResources().getString(R.string.lvxin_add_success), Toast.LENGTH_SHORT).show();
				FilterListTask task3 = new FilterListTask(activity, activity.uiHandler, activity.macAddress);
				new Thread(task3).start();
				activity.showLoadingDialog();
				break;
			case 17476:
				activity.dismissSaveDialog();
				String str = (String)msg.obj;
				// The server's text in msg.obj is shown when it has content; otherwise a default
				// add-failed text is shown.
				if(TextUtils.isEmpty(str)){
					str = activity.getResources().getString(R.string.add_lvxin_fail);
				}
				Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
				FilterListTask task2 = new FilterListTask(activity, activity.uiHandler, activity.macAddress);
				new Thread(task2).start();
				activity.showLoadingDialog();
				break;
			case 21845:
				activity.dismissPendingDialog();
				FilterListTask task = new FilterListTask(activity, activity.uiHandler, activity.macAddress);
                new Thread(task).start();
                activity.showLoadingDialog();
				break;
			case 34952:
				Toast.makeText(activity, activity.getResources().getString(R.string.errorcode2), Toast.LENGTH_SHORT).show();
				break;
			case 30583:
				activity.startCheckByMode();
				break;
		}
	}
}
