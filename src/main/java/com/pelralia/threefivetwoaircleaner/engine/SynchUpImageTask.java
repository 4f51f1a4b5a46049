/*
 * Uploads the first entry from ImageQueueDao as a multipart post of the account credentials, the
 * image name and the cached file. The entry is removed once the post succeeds or the file is found
 * missing. Each run handles at most one entry, and a failed or thrown post leaves it queued for a
 * later run.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.dao.ImageQueueDao;
import com.pelralia.threefivetwoaircleaner.domain.Reading;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class SynchUpImageTask extends HttpTask {

	private PreferenceStore account;
	
	public SynchUpImageTask(Context context){
		account = new PreferenceStore(context);
	}
	
	@Override
	public void run() {
		// The application-wide image-upload flag keeps a second run from starting while this one is
		// uploading.
		if(!MyApplication.getInstance().isImageUploadRunning()){
			MyApplication.getInstance().setImageUploadRunning(true);
			try{
				ImageQueueDao imgDao = new ImageQueueDao();
				// Null when the queue is empty; the run then only clears the flag.
				Reading reading = imgDao.getFirst();
				if(reading != null){
					String imgName = reading.getImageName();
					// A blank image name skips the upload and leaves the entry queued.
					if(!StringUtils.isBlank(imgName)){
						StorageHelper helper = new StorageHelper();
						// The file is looked up by image name under the StorageHelper cache
						// directory, the same directory DownloadImageTask and UpdateHeadImageTask
						// use.
						File dir = helper.getCacheDir();
						File fileCache = new File(dir, imgName);
						if(!fileCache.exists()){
							//表示图片文件已不存在，不用上传了，从队列中删除
							imgDao.removeItem(reading);
							// The finally block still clears the image-upload flag on this early return.
							return;
						}
						
						MultipartEntity builder = new MultipartEntity();
						Charset utf8 = Charset.forName("UTF-8");
						try {
							builder.addPart("accessKey", new StringBody("YOUR_ACCESS_KEY", utf8));
							builder.addPart("username", new StringBody(account.getUsername(), utf8));
							builder.addPart("password", new StringBody(account.getPassword(), utf8));
							builder.addPart("imageName", new StringBody(imgName, utf8));
						} catch (UnsupportedEncodingException e) {
							Log.e("SynchUpImageTask", e.getMessage(), e);
						}

						FileBody fileBody = new FileBody(fileCache);
						Log.d("SynchUpImageTask", "fileBody"+fileBody);
						
						builder.addPart("file", fileBody);
						
						boolean success = false;
						try{
							// Same endpoint and parts as UpdateHeadImageTask.
							success = postForSuccess("https://server.example/image/upload", builder);
						}catch(Exception e){
							Log.e("SynchUpImageTask", e.getMessage(), e);
						}
						// Removing the entry only on success means the next run's getFirst can
						// return the same image again.
						if(success){
							imgDao.removeItem(reading);
						}
					}
				}
			} finally {
				MyApplication.getInstance().setImageUploadRunning(false);
			}
		}
	}

}
