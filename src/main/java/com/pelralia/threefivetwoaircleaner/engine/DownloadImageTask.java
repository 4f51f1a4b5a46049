/*
 * Fetches one image by name into the cache directory unless a non-empty copy is already there,
 * then notifies the handler. A zero-length cached file is deleted first so that it is fetched
 * again. Message 30583 follows whether the name was blank, the file was already cached, or the
 * download worked or threw.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;

public class DownloadImageTask extends HttpTask{

	private Handler handler;
	private String url;
	
	private StorageHelper cacheDir;
	
	public DownloadImageTask(Context context, Handler handler, String url){
		this.handler = handler;
		this.url = url;
		cacheDir = new StorageHelper();
	}
	
	@Override
	public void run() {
		File cacheDir = this.cacheDir.getCacheDir();
		if(!StringUtils.isBlank(url)){
			File fileCache = new File(cacheDir, url);
			if(fileCache.exists() && fileCache.length() == 0){//如果图片文件是0字节，表示是空份文件
				fileCache.delete();
			}
			if(!fileCache.exists()){//如果图片文件不存在
				String imgUrl = "https://server.example/UploadedFile/" + url;
				try{
					downloadFile(imgUrl, fileCache);
				}catch(Exception e){
					Log.e("UDownLoadImageTask", e.getMessage(), e);
				}
			}
		}
		handler.sendEmptyMessage(30583);
	}

}
