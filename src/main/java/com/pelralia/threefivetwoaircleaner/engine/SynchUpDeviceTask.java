/*
 * Pushes pending local device and filter changes to the server. run loads unsynced devices from
 * DeviceDao, then unsynced filter records, and sends each one by its operation type to an edit or
 * delete request, built as a UTF-8 form post with the access key; device posts also carry the
 * stored credentials. Device replies are parsed as JSON, and server messages are broadcast to the
 * UI; filter replies are a plain success flag. run skips its work while an application-wide flag
 * says a device sync is running.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.threefivetwoaircleaner.MyApplication;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.LvXin;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SynchUpDeviceTask extends HttpTask{
	
	/**
	 * Supplies the credentials sent with device edit and delete posts.
	 */
	private PreferenceStore accountStore;
	private Context context;
	public SynchUpDeviceTask(Context context){
		accountStore = new PreferenceStore(context);
		this.context = context;
	}

	/**
	 * Posts every device field to the edit endpoint, turning numeric fields into strings by
	 * concatenation. An empty response changes nothing locally, so the device stays pending for
	 * the next run. Any other response removes the pending record, whether the server reported
	 * success or not.
	 */
	private void uploadDevice(Device device){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", accountStore.getUsername()));
		params.add(new BasicNameValuePair("password", accountStore.getPassword()));
		params.add(new BasicNameValuePair("macAddress", device.getMacAddress()));
		params.add(new BasicNameValuePair("companyCode", device.getCompanyCode()));
		params.add(new BasicNameValuePair("deviceType", device.getDeviceType()));
		params.add(new BasicNameValuePair("authCode", device.getAuthCode()));
		params.add(new BasicNameValuePair("deviceName", device.getDeviceName()));
		params.add(new BasicNameValuePair("imageName", device.getImageName()));
		params.add(new BasicNameValuePair("lastOperation", device.getLastOperation() + ""));
		params.add(new BasicNameValuePair("type", device.getType() + ""));
		params.add(new BasicNameValuePair("refMacAddress", device.getRefMacAddress()));
		params.add(new BasicNameValuePair("label", device.getLabel()));
		params.add(new BasicNameValuePair("pmLimitValue", device.getPmLimitValue()));
		params.add(new BasicNameValuePair("pmLimitActivated", device.getPmLimitActivated()+""));
		params.add(new BasicNameValuePair("location", device.getLocation()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		String uploadResultJson = null;
		try{
			// postForResultTraced comes from HttpTask; an exception leaves the result null and is
			// only logged.
			uploadResultJson = postForResultTraced("https://api.aircleaner.example/api/device/edit", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(!TextUtils.isEmpty(uploadResultJson)){
			try {
				JSONObject jsonObject = new JSONObject(uploadResultJson);
				if (jsonObject.optBoolean("success")) {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(device);
				} else {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(device);
					// No broadcast is sent when the failure reply has no msg or an empty one,
					// because optString then returns an empty string.
					if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
						Intent intent = new Intent();
						intent.setAction("com.pelralia.threefivetwoaircleaner.ACTION_NOTICE_UI_ERROR_MESSAGE");
						// This broadcast carries the whole raw response JSON as errorMessage,
						// while deleteDevice sends only the msg text, so a receiver handling both
						// gets either form.
						intent.putExtra("errorMessage", uploadResultJson);
						MyApplication.getInstance().sendBroadcast(intent);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Posts the filter's identifying fields to the filter add endpoint, without account
	 * credentials. Only a true result from postForSuccess leads to saveLvXin; a false result or a
	 * thrown post leaves the local filter record untouched.
	 */
	private void uploadFilter(LvXin filter){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("macAddress", filter.getMacAddress()));
		params.add(new BasicNameValuePair("brand", filter.getBrand()));
		params.add(new BasicNameValuePair("serialNum", filter.getSerialNum()));
		params.add(new BasicNameValuePair("position", filter.getPosition()));
		params.add(new BasicNameValuePair("description", filter.getDescription()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		boolean uploaded = false;
		try{
			uploaded = postForSuccess("https://api.aircleaner.example/api/filter/add", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(uploaded == true){
			DeviceDao dao = new DeviceDao();
			dao.saveLvXin(filter);
			Log.d("SynchUpDeviceTask", "synchEditDevice");
		}
	}
	
	/**
	 * Sends only the MAC address and last operation, with the credentials, to the delete endpoint.
	 * The reply is handled as in uploadDevice, except that the broadcast carries just the msg
	 * text.
	 */
	private void deleteDevice(Device device){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", accountStore.getUsername()));
		params.add(new BasicNameValuePair("password", accountStore.getPassword()));
		params.add(new BasicNameValuePair("macAddress", device.getMacAddress()));
		params.add(new BasicNameValuePair("lastOperation", device.getLastOperation() + ""));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		String uploadResultJson = null;
		try{
			uploadResultJson = postForResultTraced("https://api.aircleaner.example/api/device/delete", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(!TextUtils.isEmpty(uploadResultJson)){
			try {
				JSONObject jsonObject = new JSONObject(uploadResultJson);
				if (jsonObject.optBoolean("success")) {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(device);
				} else {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(device);
					if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
						Intent intent = new Intent();
						intent.setAction("com.pelralia.threefivetwoaircleaner.ACTION_NOTICE_UI_ERROR_MESSAGE");
						intent.putExtra("errorMessage",jsonObject.optString("msg"));
						MyApplication.getInstance().sendBroadcast(intent);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Identifies the filter by serial number alone and, as in uploadFilter, calls saveLvXin only
	 * on a true result.
	 */
	private void deleteFilter(LvXin filter){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("serialNum", filter.getSerialNum()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		boolean uploaded = false;
		try{
			uploaded = postForSuccess("https://api.aircleaner.example/api/filter/delete", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(uploaded == true){
			DeviceDao dao = new DeviceDao();
			dao.saveLvXin(filter);
			Log.d("SynchUpDeviceTask", "synchDeleteDevice");
		}
	}

	/**
	 * Handles every device before any filter, with each request running in turn on the calling
	 * thread. Operation types other than 1, 2 and 3 get no request.
	 */
	@Override
	public void run() {
		// The finally block clears the flag even if a request or DAO call throws, so a later run
		// is not blocked.
		if(!MyApplication.getInstance().isDeviceSyncRunning()){
			MyApplication.getInstance().setDeviceSyncRunning(true);
			try{
				DeviceDao dao = new DeviceDao();
				List<Device> unsyncedDevices = dao.loadUnsyncedDevices();
				// 1 and 2 are pending edits, 3 is a pending delete
				for(Device device : unsyncedDevices){
					switch(device.getOperationType()){
						case 1:
						case 2:
							uploadDevice(device);
							break;
						case 3:
							deleteDevice(device);
							break;
						default:
							break;
					}
				}
				// Filters are loaded through the same DAO only after every device request has
				// finished.
				List<LvXin> unsyncedFilters = dao.loadUnsyncedLvXins();
				for(LvXin filter : unsyncedFilters){
					switch(filter.getOperationType()){
						case 1:
						case 2:
							uploadFilter(filter);
							break;
						case 3:
							deleteFilter(filter);
							break;
						default:
							break;
					}
				}
			} finally {
				MyApplication.getInstance().setDeviceSyncRunning(false);
			}
		}
	}

}
