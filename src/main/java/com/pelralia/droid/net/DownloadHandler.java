/*
 * Turns messages from DownloadRunnable into notification changes on the thread that built the
 * service: what 1 redraws the progress notification, 0 ends a successful download, and 2 ends a
 * failed one. All three use the same notification id, so each update replaces the notification
 * posted in DownloadFileService.onStartCommand.
 */
package com.pelralia.droid.net;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelralia.droid.R;
import com.pelralia.droid.app.BuguApplication;
import com.pelralia.droid.ui.CustomToast;

import java.io.File;

class DownloadHandler extends Handler{
	
	final DownloadFileService service;

	DownloadHandler(DownloadFileService s) {
		service = s;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {

			case 1:
				service.remoteViews.setImageViewResource(R.id.bugu_download_image, service.iconResId);
				service.remoteViews.setTextViewText(R.id.bugu_download_text,
						service.getResources().getString(R.string.bugu_download_percent) + service.progress + "%");
				service.remoteViews.setProgressBar(R.id.bugu_download_progress, 100, service.progress, false);
				service.notification.contentView = service.remoteViews;
				service.notificationManager.notify(1415926, service.notification);
				break;

			case 0:
				service.notificationManager.cancel(1415926);
				if(service.getAutoInstall()){
					File file = (File) msg.obj;
					service.installApk(file, service);
				}else{
					// Requires the application object to be a BuguApplication; any other
					// application class makes this cast throw.
					BuguApplication app = (BuguApplication) service.getApplicationContext();
					if(app.isCustomToastEnabled()){
						CustomToast.makeStyledToast(service, service.getResources().getString(R.string.bugu_download_finish), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(service, service.getResources().getString(R.string.bugu_download_finish), Toast.LENGTH_SHORT).show();
					}
				}
				// Both end paths remove the notification before stopping the service, so no stale
				// progress is left behind.
				service.stopSelf();
				break;

			case 2:
				Toast.makeText(service, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				service.notificationManager.cancel(1415926);
				service.stopSelf();
				break;

			default:
				break;
			}
		}
	}
	
}
