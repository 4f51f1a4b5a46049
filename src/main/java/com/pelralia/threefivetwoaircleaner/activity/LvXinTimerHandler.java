/*
 * Runs a two-stage device exchange on timed messages. In stage one, 8465 sends the code every two
 * seconds until 12320 arrives or the 8738 timeout fires. In stage two, 9011 sends the settings
 * every two seconds until 12321 arrives or 9284 fires. Code 12321 then saves the filter with
 * AddFilterTask.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.engine.AddFilterTask;

class LvXinTimerHandler extends Handler {
	
	final LvXinActivity activity;
	
	LvXinTimerHandler(LvXinActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 8465:// resend every 2 s until the device answers
			// Removing any queued 8465 first keeps a single resend pending. Each pass also queues
			// another 8738, so the timeouts pile up, one per send, and the earliest one stops the
			// loop.
			activity.activityHandler.removeMessages(8465);
			activity.sendCodeToDevice();
			activity.activityHandler.sendEmptyMessageDelayed(8465, 2000L);
			activity.activityHandler.sendEmptyMessageDelayed(8738, 10000L);
			break;
		case 12320:
			activity.activityHandler.removeMessages(8465);
			activity.flagFirst = true;
			activity.dismissTaskDialog();
			activity.flagSecond = false;
			activity.showSyncDialog();
			activity.activityHandler.sendEmptyMessage(9011);
			activity.activityHandler.sendEmptyMessageDelayed(9284, 10000L);
			break;
		case 9284:
			activity.activityHandler.removeMessages(9011);
			if(!activity.flagSecond){
				activity.dismissSyncDialog();
				Toast.makeText(activity, activity.getResources().getString(2131296940), Toast.LENGTH_SHORT).show();
			}
			break;
		case 9011:
			activity.activityHandler.removeMessages(9011);
			activity.sendSettingsToDevice();
			activity.activityHandler.sendEmptyMessageDelayed(9011, 2000L);
			break;
		case 12321:
			activity.activityHandler.removeMessages(9011);
			activity.dismissSyncDialog();
			activity.flagSecond = true;
			AddFilterTask addFilterTask = new AddFilterTask(activity, activity.uiHandler, 
					activity.macAddress, activity.macPrefix, activity.smString, activity.filterType, activity.emptyText);
			new Thread(addFilterTask).start();
            activity.showSaveDialog();
			break;
		case 8738:// timeout of the first stage
			activity.dismissTaskDialog();
			activity.activityHandler.removeMessages(8465);
			// Because 12320 sets flagFirst to true, a timeout after a finished first stage only
			// dismisses the dialog and shows no toast.
			if(!activity.flagFirst){
				activity.dismissTaskDialog();
				Toast.makeText(activity, activity.getResources().getString(2131296939), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
