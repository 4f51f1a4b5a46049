/*
 * Downloads the service's URL on a background thread into downloadDir under external storage and
 * reports back only through the service's handler. It sends what 1 for progress, 0 with the File
 * when done, and 2 with a message on an IOException. It reads and writes the service's fileName
 * and progress fields, so the URL and directory must be set before the service starts.
 */
package com.pelralia.droid.net;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import com.pelralia.droid.R;
import com.pelralia.droid.util.IoUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadRunnable implements Runnable{
	
	final DownloadFileService service;
	
	DownloadRunnable(DownloadFileService s){
		service = s;
	}

	@Override
	public void run() {
        InputStream input = null;
        FileOutputStream output = null;
        File path = Environment.getExternalStorageDirectory();
        File dir = new File(path,service.downloadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // With no fileName set, the name is taken from the URL and stored on the service for later
        // runs.
        if(StringUtils.isBlank(service.fileName)){
        	service.fileName = StringUtils.getFileName(service.downloadUrl);
        }
        //if the file exists,delete it first
        File file = new File(path,service.downloadDir+"/"+service.fileName);
        if(file.exists()) file.delete();

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(RunSetting.url(service.downloadUrl));
        try {
            HttpResponse response = client.execute(get);
            int status = response.getStatusLine().getStatusCode();
            // Non-2xx responses take the same failure path as network errors.
            if (status < 200 || status >= 300) throw new IOException("HTTP status " + status);
            HttpEntity entity = response.getEntity();
            long total = entity.getContentLength();
            input = entity.getContent();

            file.createNewFile();
            output = new FileOutputStream(file);
            long count = 0;
            byte buf[] = new byte[1024];
            while(true){
                int read = input.read(buf);
                if(read == -1) break;
                output.write(buf, 0, read);
                count += read;
                // The percent is the share of Content-Length received so far; for example, 51200
                // of 1024000 bytes gives 5.
                int p = (int)((count / (double)total) * 100);
                //down for 5% successfully,then notify the UI to update the progress
                if(p - service.progress >= 5){
                    // progress keeps the last reported value: from 0, a jump to 7 is reported,
                    // then 11 is not (only 4 more), until 12 arrives.
                    service.progress = p;
                    service.handler.sendEmptyMessage(1);
                }
            }
            output.flush();
            output.close();
            input.close();

            Message message = service.handler.obtainMessage(0, file);
            service.handler.sendMessage(message);

        } catch (IOException ex) {
            Log.e("DownloadFileService", ex.getMessage(), ex);
            Message message = service.handler.obtainMessage(2, service.getResources().getString(R.string.bugu_download_fail));
            service.handler.sendMessage(message);
            return;
        } finally {
            // Runs on both paths, so streams left open by an exception are closed and the client's
            // connections are released.
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(input);
            client.getConnectionManager().shutdown();
        }
	}
	
}
