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
	
	private PreferenceStore accountStore;
	private Context context;
	public SynchUpDeviceTask(Context context){
		accountStore = new PreferenceStore(context);
		this.context = context;
	}

	private void uploadDevice(Device e){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", accountStore.getUsername()));
		params.add(new BasicNameValuePair("password", accountStore.getPassword()));
		params.add(new BasicNameValuePair("macAddress", e.getMacAddress()));
		params.add(new BasicNameValuePair("companyCode", e.getCompanyCode()));
		params.add(new BasicNameValuePair("deviceType", e.getDeviceType()));
		params.add(new BasicNameValuePair("authCode", e.getAuthCode()));
		params.add(new BasicNameValuePair("deviceName", e.getDeviceName()));
		params.add(new BasicNameValuePair("imageName", e.getImageName()));
		params.add(new BasicNameValuePair("lastOperation", e.getLastOperation() + ""));
		params.add(new BasicNameValuePair("type", e.getType() + ""));
		params.add(new BasicNameValuePair("refMacAddress", e.getRefMacAddress()));
		params.add(new BasicNameValuePair("label", e.getLabel()));
		params.add(new BasicNameValuePair("pmLimitValue", e.getPmLimitValue()));
		params.add(new BasicNameValuePair("pmLimitActivated", e.getPmLimitActivated()+""));
		params.add(new BasicNameValuePair("location", e.getLocation()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		String uploadResultJson = null;
		try{
			uploadResultJson = postForResultTraced("https://api.aircleaner.example/api/device/edit", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(!TextUtils.isEmpty(uploadResultJson)){
			try {
				JSONObject jsonObject = new JSONObject(uploadResultJson);
				if (jsonObject.optBoolean("success")) {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(e);
				} else {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(e);
					if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
						Intent intent = new Intent();
						intent.setAction("com.pelralia.threefivetwoaircleaner.ACTION_NOTICE_UI_ERROR_MESSAGE");
						intent.putExtra("errorMessage", uploadResultJson);
						MyApplication.getInstance().sendBroadcast(intent);
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	}

	private void uploadFilter(LvXin e){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("macAddress", e.getBody()));
		params.add(new BasicNameValuePair("brand", e.getSummary()));
		params.add(new BasicNameValuePair("serialNum", e.getExtra()));
		params.add(new BasicNameValuePair("position", e.getUrl()));
		params.add(new BasicNameValuePair("description", e.getImageUrl()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		boolean uploadResultJson = false;
		try{
			uploadResultJson = postForSuccess("https://api.aircleaner.example/api/filter/add", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(uploadResultJson == true){
			DeviceDao dao = new DeviceDao();
			dao.saveLvXin(e);
			Log.d("SynchUpDeviceTask", "synchEditDevice");
		}
	}
	
	private void deleteDevice(Device e){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("username", accountStore.getUsername()));
		params.add(new BasicNameValuePair("password", accountStore.getPassword()));
		params.add(new BasicNameValuePair("macAddress", e.getMacAddress()));
		params.add(new BasicNameValuePair("lastOperation", e.getLastOperation() + ""));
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
					dao.removeDevice(e);
				} else {
					DeviceDao dao = new DeviceDao();
					dao.removeDevice(e);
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

	private void deleteFilter(LvXin e){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		params.add(new BasicNameValuePair("serialNum", e.getExtra()));
		UrlEncodedFormEntity entity = null;
		try{
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		boolean uploadResultJson = false;
		try{
			uploadResultJson = postForSuccess("https://api.aircleaner.example/api/filter/delete", entity);
		} catch (Exception ex){
			Log.e("SynchUpDeviceTask", ex.getMessage(), ex);
		}
		if(uploadResultJson == true){
			DeviceDao dao = new DeviceDao();
			dao.saveLvXin(e);
			Log.d("SynchUpDeviceTask", "synchDeleteDevice");
		}
	}

	@Override
	public void run() {
		if(!MyApplication.getInstance().isConnected()){
			MyApplication.getInstance().setConnected(true);
			try{
				DeviceDao dao = new DeviceDao();
				List<Device> list1 = dao.loadUnsyncedDevices();
				// 1 and 2 are pending edits, 3 is a pending delete
				for(Device e : list1){
					switch(e.getSignalLevel()){
						case 1:
						case 2:
							uploadDevice(e);
							break;
						case 3:
							deleteDevice(e);
							break;
						default:
							break;
					}
				}
				List<LvXin> list2 = dao.loadUnsyncedLvXins();
				for(LvXin e : list2){
					switch(e.getVersion()){
						case 1:
						case 2:
							uploadFilter(e);
							break;
						case 3:
							deleteFilter(e);
							break;
						default:
							break;
					}
				}
			} finally {
				MyApplication.getInstance().setConnected(false);
			}
		}
	}

}
