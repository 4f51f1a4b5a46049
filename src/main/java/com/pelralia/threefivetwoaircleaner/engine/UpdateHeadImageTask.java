package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import e.a.a.a.a.h;
import e.a.a.a.a.a.d_2;
import e.a.a.a.a.a.e_2;

/**
 * One-shot upload of a cached image. Unlike SynchUpImageTask, nothing is queued, and the result is
 * ignored.
 */
public class UpdateHeadImageTask extends HttpTask{

	private PreferenceStore account;
	private String fileName;
	
	public UpdateHeadImageTask(Context context, String fileName){
		account = new PreferenceStore(context);
		this.fileName = fileName;
	}
	
	@Override
	public void run() {
		if(!StringUtils.isBlank(fileName)){
			StorageHelper helper = new StorageHelper();
			File dir = helper.getCacheDir();
			File fileCache = new File(dir, fileName);
			// A missing file means no request is made at all.
			if(fileCache.exists()){
				h builder = new h();
				Charset utf8 = Charset.forName("UTF-8");
				try {
					builder.a("accessKey", new e_2("YOUR_ACCESS_KEY", utf8));
					builder.a("username", new e_2(account.getUsername(), utf8));
					builder.a("password", new e_2(account.getPassword(), utf8));
					builder.a("imageName", new e_2(fileName, utf8));
				} catch (UnsupportedEncodingException e) {
					Log.e("UpdateHeadImageTask", e.getMessage(), e);
				}
				
				d_2 fileBody = new d_2(fileCache);
				Log.d("UpdateHeadImageTask", "fileBody"+fileBody);
				
				builder.a("file", fileBody);
				
				try{
					postForSuccess("https://server.example/image/upload", builder);
				}catch(Exception e){
					Log.e("UpdateHeadImageTask", e.getMessage(), e);
				}
			}
		}
	}

}
