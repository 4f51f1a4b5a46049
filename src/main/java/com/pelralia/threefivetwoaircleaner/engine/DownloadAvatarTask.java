package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;

/**
 * Saves the avatar of a third-party account (its URL) in the picture folder under the given
 * name. Messages: 6553 saved, 0 not.
 */
public class DownloadAvatarTask extends HttpTask {

	private Handler handler;
	private String fileName;
	private String avatarUrl;

	public DownloadAvatarTask(Context context, Handler handler, String fileName, String avatarUrl) {
		this.handler = handler;
		this.fileName = fileName;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void run() {
		try {
			downloadFile(avatarUrl, new File(new StorageHelper().getImageDir(), fileName));
			handler.sendEmptyMessage(6553);
		} catch (Exception e) {
			Log.e("DownloadAvatarTask", e.getMessage(), e);
			handler.sendEmptyMessage(0);
		}
	}
}
