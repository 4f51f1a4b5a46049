/*
 * Uploads one named image from the cache directory as a multipart post of access key, credentials,
 * image name and file. It uses the same parts and endpoint as SynchUpImageTask but has no queue or
 * running flag. The postForSuccess result is discarded and errors are only logged, so the caller
 * learns nothing of the outcome.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UpdateHeadImageTask extends HttpTask{

	private PreferenceStore account;
	private String fileName;
	
	public UpdateHeadImageTask(Context context, String fileName){
		account = new PreferenceStore(context);
		this.fileName = fileName;
	}
	
	@Override
	public void run() {
		// A blank name, or a file missing from the cache directory, ends the run with no request.
		if(!StringUtils.isBlank(fileName)){
			StorageHelper helper = new StorageHelper();
			File dir = helper.getCacheDir();
			File fileCache = new File(dir, fileName);
			if(fileCache.exists()){
				MultipartEntity builder = new MultipartEntity();
				Charset utf8 = Charset.forName("UTF-8");
				try {
					builder.addPart("accessKey", new StringBody("YOUR_ACCESS_KEY", utf8));
					builder.addPart("username", new StringBody(account.getUsername(), utf8));
					builder.addPart("password", new StringBody(account.getPassword(), utf8));
					builder.addPart("imageName", new StringBody(fileName, utf8));
				} catch (UnsupportedEncodingException e) {
					Log.e("UpdateHeadImageTask", e.getMessage(), e);
				}
				
				FileBody fileBody = new FileBody(fileCache);
				Log.d("UpdateHeadImageTask", "fileBody"+fileBody);
				
				builder.addPart("file", fileBody);
				
				try{
					// A failed post is not kept for a retry.
					postForSuccess("https://server.example/image/upload", builder);
				}catch(Exception e){
					Log.e("UpdateHeadImageTask", e.getMessage(), e);
				}
			}
		}
	}

}
