/*
 * Runs MainActivity's UI reactions to messages posted by background work, chosen by msg.what.
 * Depending on the code it hides progress or loading views, shows toasts, or starts
 * GetIntegralTask threads that report back to activity.uiHandler. Other codes refresh the score
 * text and avatar from the shared DeviceStatus singleton, or log the user out. Unknown codes are
 * ignored.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.domain.DeviceManager;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
import com.pelralia.threefivetwoaircleaner.engine.GetIntegralTask;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.f.BitmapUtils;

/**
 * 主界面的句柄
 *
 */
class MainActivityHandler extends Handler {
	
	final MainActivity activity;
	
	MainActivityHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissProgress();
			Resources res = MyApplication.getInstance().getResources();
			String timeOut = res.getString(2131296449);
			Toast.makeText(activity, timeOut, Toast.LENGTH_LONG).show();
			break;
		// Logs out after showing logout_tips: the flags are reset, the password is cleared and
		// LoginActivity is opened with isLoginOut. Unlike LogoutDialogListener, this path does not
		// finish MainActivity.
		case 1:
			activity.dismissProgress();
			MyApplication.getInstance().setNotifyEnabled(true);
			MyApplication.getInstance().setDebugMode(false);
			Resources resources = activity.getResources();
			String logoutTips = resources.getString(R.string.logout_tips);
			Toast.makeText(activity, logoutTips, Toast.LENGTH_LONG).show();
			
			PreferenceStore settings = new PreferenceStore(activity);
			settings.setPassword(null);
			Intent intent = new Intent(activity, LoginActivity.class);
			intent.putExtra("isLoginOut", true);
			activity.startActivity(intent);
			break;
		case 2:
			activity.dismissProgress();
			Toast.makeText(activity, activity.getResources().getString(R.string.save_history_fail), Toast.LENGTH_SHORT).show();
			break;
		// Cases 4 and 5 both start a GetIntegralTask with mode 1 on a new thread, posting to
		// activity.uiHandler. They differ only in the toast text.
		case 4:
			Toast.makeText(activity, activity.getResources().getString(2131296840), Toast.LENGTH_SHORT).show();
			GetIntegralTask integralTask = new GetIntegralTask(activity, activity.uiHandler, 1);
			new Thread(integralTask).start();
			break;
		case 5:
			GetIntegralTask getIntegralTask =  new GetIntegralTask(activity,activity.uiHandler,1);
			new Thread(getIntegralTask).start();
			// msg.obj is cast to String, so a case 5 message must carry a String payload or the
			// cast throws.
			Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_LONG).show();
			break;
		case 6:
			DeviceStatus status = DeviceStatus.getInstance();
			// Cases 6 and 8 both show the total score from the shared DeviceStatus.
			activity.deviceCountText.setText(status.getTotalScore() + "");
			break;
		case 8:
			DeviceStatus status2 = DeviceStatus.getInstance();
			activity.deviceCountText.setText(status2.getTotalScore() + "");
			break;
		case 9:
			// 更新头像：无头像名时显示默认头像
			DeviceStatus status3 = DeviceStatus.getInstance();
			// Default icon when there is no image name. getCircleBitmap gets half the width,
			// e.g. a 200 px wide icon gives 100.
			if (status3 == null || status3.getImageName() == null || "".equals(status3.getImageName()) ) {
				// The loaded bitmap is used with no null check, so the default icon file must
				// load.
				Bitmap icomBitmap = BitmapUtils.loadBitmap(activity, "default_user_icon.png");
				int w = icomBitmap.getWidth() / 2;
				icomBitmap = BitmapUtils.getCircleBitmap(icomBitmap, w);
				activity.statusIcon.setImageBitmap(icomBitmap);
			} else {
				// With an image name but an empty userImageName, the icon is left as it was.
				if (activity.userImageName != null && !activity.userImageName.isEmpty()) {
					Bitmap iBitmap = BitmapUtils.loadBitmap(activity, activity.userImageName);
					int s = iBitmap.getWidth() / 2;
					iBitmap = BitmapUtils.getCircleBitmap(iBitmap, s);
					activity.statusIcon.setImageBitmap(iBitmap);
				}
			}
			break;
		case 25:
			// Case 25 only hides the loading view.
			activity.dismissLoading();
			break;
		case 12293:
			Toast.makeText(activity, activity.getResources().getString(2131296568), Toast.LENGTH_SHORT).show();
			break;
		case 12294:
			Toast.makeText(activity, activity.getResources().getString(2131296569), Toast.LENGTH_SHORT).show();
			break;
		case 56797:
			// This order runs in sequence: debug mode on, DeviceManager reloads its devices, the
			// activity reloads its own list, loading is hidden, and last the stop command is sent.
			MyApplication.getInstance().setDebugMode(true);
			DeviceManager.getInstance().loadDevices();
			activity.loadDevices();
			activity.dismissLoading();
			activity.sendStopCommand();
			break;
		default:
			break;
		}
		
	}
	

}
