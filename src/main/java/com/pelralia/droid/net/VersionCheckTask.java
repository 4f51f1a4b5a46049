/*
 * Fetches version JSON off the main thread and reports the result on it: doInBackground runs
 * checkVersion, and onPostExecute passes its result to onVersionChecked.
 */
package com.pelralia.droid.net;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.pelralia.droid.R;

import org.json.JSONObject;

class VersionCheckTask extends AsyncTask{
	
	final VersionCheckService service;
	
	VersionCheckTask(VersionCheckService s){
		service = s;
	}
	
	protected Boolean checkVersion(String... params){
        try{
            String urlString = params[0];
            HttpFetcher fetcher = new HttpFetcher();
            String json = fetcher.fetchString(urlString);
            JSONObject jObject = new JSONObject(json);
            service.remoteVersionCode = jObject.getInt("versionCode");
            service.remoteVersionName = jObject.getString("versionName");
        }catch(Exception ex){
            Log.e("VersionCheckService", ex.getMessage(), ex);
            // Any failure, from the network to a missing versionCode or versionName key, yields
            // null, which onVersionChecked ignores without any message.
            return null;
        }
        
        // Only a strictly higher remote code counts as new; equal codes give false.
        if(service.localVersionCode < service.remoteVersionCode){
            return true;
        }
        return false;
	}
    
    protected void onVersionChecked(Boolean isNew){
        if(isNew == null){
            return;
        }
        if(isNew){
        	service.showUpdateDialog();
        }else{
            if(service.showNoUpdateToast){
                Toast.makeText(service.getApplicationContext(), service.getResources().getString(R.string.bugu_version_no_new), Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because VersionCheckService executes the task with a String array.
		return checkVersion((String[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onVersionChecked((Boolean) result);
	}
	
}
