/*
 * Pulls account, device and settings data from the cloud service and stores it on the phone. run
 * calls one sync method per endpoint. Each method builds a GET URL with the access key and, except
 * for filter categories, the stored username and password. It then fetches JSON and copies the
 * fields into the shared AreaData or DeviceStatus singletons. Devices are merged into the local
 * database inside one transaction, and their images are downloaded afterwards, which is why
 * syncDevices runs first and syncDeviceImages runs last.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.dao.DatabaseHelper;
import com.pelralia.threefivetwoaircleaner.dao.DeviceDao;
import com.pelralia.threefivetwoaircleaner.domain.AreaData;
import com.pelralia.threefivetwoaircleaner.domain.Contact;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.Profile;
import com.pelralia.threefivetwoaircleaner.domain.Status;
import com.pelralia.threefivetwoaircleaner.prefs.PreferenceStore;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HttpTask for fetchString and downloadFile, which are the only network calls used here.
 */
public class DataSyncTask extends HttpTask {
	
	private Handler handler;
	private PreferenceStore accountStore;
	private StorageHelper storage;
	/**
	 * Chooses the completion message that run sends to the handler; it is set once, in the
	 * constructor.
	 */
	private int syncMode;
	
	/**
	 * The context is used only to build the PreferenceStore that supplies the username and
	 * password for each request.
	 */
	public DataSyncTask(Context context, Handler handler, int syncMode){
		this.handler = handler;
		this.syncMode = syncMode;
		accountStore = new PreferenceStore(context);
		storage = new StorageHelper();
	}
	
	/**
	 * Linear search by exact, case-sensitive MAC string match that returns the first device found.
	 * It returns null when nothing matches, and syncDevices treats that as a device this phone
	 * does not have yet.
	 */
	private Device findDevice(List<Device> list, String mac){
		Device device = null;
		for(Device d : list){
			if(d.getMacAddress().equals(mac)){
				device = d;
				break;
			} 
		}
		return device;
	}
	
	//同步分享名称
	private void syncShareTitles(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/setting/shareTitle/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        // The credentials go out as query parameters, and Uri.Builder percent-encodes each value,
        // so special characters in the password reach the server intact.
        String url = builder.build().toString();
        
        String json = null;
        try {
			// Errors are logged rather than thrown, so one unreachable endpoint does not stop the
			// other steps in run.
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
		try{
			JSONObject jsonObj = new JSONObject(json);
	        JSONArray arr = jsonObj.optJSONArray("list");
	        if(arr == null){
	        	return;
	        }
	        // Every entry writes to the same singleton fields, so when there are several entries
	        // the last one's titles remain. An empty list changes nothing, and optString gives an
	        // empty string for a missing key.
	        for(int i=0; i<arr.length(); i++){
	            JSONObject jt = arr.getJSONObject(i);
	            AreaData gt = AreaData.getInstance();
	            gt.setPmTitle(jt.optString("pmTitle"));
	            gt.setRankTitle(jt.optString("rankTitle"));
	        }
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	//同步提示信息
	private void syncTips(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/setting/tip/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
    	try{
    		JSONObject jsonObj = new JSONObject(json);
    		JSONArray arr = jsonObj.optJSONArray("list");
    		if(arr == null){
    			return;
    		}
    		// As with the share titles, each entry overwrites the same three tips, so only the
    		// last entry's values stay.
    		for(int i=0; i<arr.length(); i++){
    			JSONObject jt = arr.getJSONObject(i);
    			AreaData gt = AreaData.getInstance();
    			gt.setFilterOutLifeTip(jt.optString("filterOutLifeTip"));
    			gt.setBlueTip(jt.optString("blueTip"));
    			gt.setFaultTip(jt.optString("faultTip"));
    		}
    	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//同步故障信息
	private void syncMalfunctions(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/setting/malfunction/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
    	try{
    		JSONObject jsonObj = new JSONObject(json);
    		JSONArray arr = jsonObj.optJSONArray("list");
    		if(arr == null){
    			return;
    		}
    		
    		AreaData gt = AreaData.getInstance();
    		// The list is built in full and only then set. A JSONException partway through, for
    		// example an element that is not an object, therefore keeps the previous malfunction
    		// list instead of a partial one.
    		List<Contact> malfunctions = new ArrayList<Contact>();
    		for(int i=0; i<arr.length(); i++){
    			JSONObject jt = arr.getJSONObject(i);
    			Contact ct = new Contact();
    			ct.setCode(jt.optString("code"));
    			ct.setName(jt.optString("name"));
    			malfunctions.add(ct);
    		}
			gt.setMalfunctions(malfunctions);
    	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//同步积分规则
	private void syncIntegralRules(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/integral/rules").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
    	try{
    		JSONObject jsonObj = new JSONObject(json);
    		JSONArray arr = jsonObj.optJSONArray("list");
    		if(arr == null){
    			return;
    		}
    		
    		AreaData gt = AreaData.getInstance();
    		List<Status> integralRules = new ArrayList<Status>();
    		for(int i=0; i<arr.length(); i++){
    			JSONObject jt = arr.getJSONObject(i);
    			Status st = new Status();
    			st.setType(jt.optInt("type"));
    			st.setScore(jt.optInt("score"));
    			// The server key is spelled actived. A missing key reads as false, and a missing
    			// type or score reads as 0.
    			st.setActivated(jt.optBoolean("actived"));
    			st.setExplain(jt.optString("explain"));
    			integralRules.add(st);
    		}
			gt.setIntegralRules(integralRules);
    	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//同步滤网分类
	private void syncFilterCategories(){
		// Unlike the other endpoints, this request carries only the access key, with no username
		// or password.
		Uri.Builder builder = Uri.parse("https://cloud.service.example/api/filter/listFilterCategory").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
		try{
    		JSONObject jsonObj = new JSONObject(json);
    		JSONArray arr = jsonObj.optJSONArray("list");
    		if(arr == null){
    			return;
    		}
    		
    		AreaData gt = AreaData.getInstance();
    		List<Profile> filterCategories = new ArrayList<Profile>();
    		for(int i=0; i<arr.length(); i++){
    			JSONObject jt = arr.getJSONObject(i);
    			Profile pf = new Profile();
    			pf.setSerialNum(jt.optString("sn"));
    			pf.setName(jt.optString("name"));
    			pf.setBrand(jt.optString("brand"));
    			// date, lifeTimeTotal and alarmValue are read as ints, so a missing or non-numeric
    			// value becomes 0.
    			pf.setDate(jt.optInt("date"));
    			pf.setLifeTimeTotal(jt.optInt("lifeTimeTotal"));
    			pf.setAlarmValue(jt.optInt("alarmValue"));
    			pf.setDescription(jt.optString("description"));
    			pf.setPosition(jt.optString("position"));
    			pf.setDeviceType(jt.optString("deviceType"));
    			filterCategories.add(pf);
    		}
			// Replaces the whole category list at once, in the same way as the malfunction and
			// rule lists.
			gt.setFilterCategories(filterCategories);
    	}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//同步链接
	private void syncSystemLinks(){
	    Uri.Builder builder = Uri.parse("https://cloud.service.example/api/setting/systemLink/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
		try{
			JSONObject jsonObj = new JSONObject(json);
	        JSONArray arr = jsonObj.optJSONArray("list");
	        if(arr == null){
	        	return;
	        }
	        // Each entry overwrites all five links, so the last entry wins.
	        for(int i=0; i<arr.length(); i++){
	            JSONObject jt = arr.getJSONObject(i);
	            AreaData gt = AreaData.getInstance();
	            gt.setStatementLink(jt.optString("statementLink"));
	            gt.setSageLink(jt.optString("sageLink"));
	            gt.setMaintainLink(jt.optString("maintainLink"));
	            gt.setProblemLink(jt.optString("problemLink"));
	            gt.setMallLink(jt.optString("mallLink"));
	        }
		}catch(JSONException e){
			e.printStackTrace();
		}
		
	}
	
	
	private void syncUserInfo(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/user/information/get").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
            json = fetchString(url);
        } catch (Exception e) {
            Log.e("SynchDownAllDataTask", e.getMessage(), e);
        }
        if(StringUtils.isEmptyJson(json)){
            return;
        }
        
        try {
            // The user info arrives as one top-level object rather than under list. Missing
            // strings become empty and a missing sex becomes 0.
            JSONObject jsonObj = new JSONObject(json);
            DeviceStatus ds = DeviceStatus.getInstance();
            ds.setRealName(jsonObj.optString("realName"));
            ds.setSex(jsonObj.optInt("sex"));
            ds.setJob(jsonObj.optString("job"));
            ds.setAddress(jsonObj.optString("address"));
            ds.setNickname(jsonObj.optString("nickName"));
            ds.setImageName(jsonObj.optString("imageName"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void syncIntegral(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/integral/get").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
            json = fetchString(url);
        } catch (Exception e) {
            Log.e("SynchDownAllDataTask", e.getMessage(), e);
        }
        if(StringUtils.isEmptyJson(json)){
            return;
        }
        
        try {
            JSONObject jsonObj = new JSONObject(json);
            DeviceStatus ds = DeviceStatus.getInstance();
            // percent is kept as a string, while totalScore and rank are ints that default to 0.
            ds.setTotalScore(jsonObj.optInt("totalScore"));
            ds.setRank(jsonObj.optInt("rank"));
            ds.setPercent(jsonObj.optString("percent"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
	
	private void syncDevices(){
        Uri.Builder builder = Uri.parse("https://cloud.service.example/api/device/list").buildUpon();
        builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
        builder.appendQueryParameter("username", accountStore.getUsername());
        builder.appendQueryParameter("password", accountStore.getPassword());
        String url = builder.build().toString();
        
        String json = null;
        try {
			json = fetchString(url);
			Log.d("SynchDownAllDataTask", "aaaaaaaaaaa" + json);
		} catch (Exception e) {
			Log.e("SynchDownAllDataTask", e.getMessage(), e);
		}
		if(StringUtils.isEmptyJson(json)){
			return;
		}
		
		// Device.parseDevices turns the response into the server list that is merged into local
		// storage below.
		List<Device> serverDevices = Device.parseDevices(json);
		Device localDevice;
		List<Device> localList;
		// The load and every save, update and delete of the merge happen between beginTransaction
		// and endTransaction on the shared DatabaseHelper.
		DatabaseHelper.getInstance().beginTransaction();
		DeviceDao dao = new DeviceDao();
		localList = dao.loadAllDevices();
		
		// Merge the server list into the local devices; local entries left over afterwards are removed
		for(Device device : serverDevices){
			String mac = device.getMacAddress();
			localDevice = findDevice(localList, mac);
			if(localDevice == null){
				dao.saveDevice(device, true);
			} else {
				// Only local rows with syncStatus 1 take the server's data, and rows with any
				// other status keep their local values. In both cases the match is removed from
				// localList so the loop below does not delete it.
				if(localDevice.getSyncStatus() == 1){
					dao.updateDevice(device, true);
				}
				localList.remove(localDevice);
			}
		}
		
		// Whatever remains in localList had no server match, and only those rows with status 1 are
		// deleted. Example: local A (status 1), B (status 0) and C (status 1) against server A and
		// D gives A updated, D saved, C deleted and B kept.
		for(Device device : localList){
			if(device.getSyncStatus() == 1){
				dao.deleteDevice(device);;
			}
		}
		
		// The transaction is marked successful only after both loops finish, and then it is ended.
		DatabaseHelper.getInstance().setTransactionSuccessful();
		DatabaseHelper.getInstance().endTransaction();
		
		Log.d("SynchDownAllDataTask", "synchDownDevice");
	}
	
	/**
	 * Runs after syncDevices so that it sees the merged rows. For each device with an image name,
	 * it fetches the file from the UploadedFile path into the image directory unless a non-empty
	 * copy is already there.
	 */
	private void syncDeviceImages(){
	    File rootDir = storage.getImageDir();
		List<Device> list = new DeviceDao().loadDevices();
		for(Device device : list){
			String imageName = device.getImageName();
			if(StringUtils.isBlank(imageName)){
				continue;
			}
			
			File imageFile = new File(rootDir, imageName);
			// Names that resolve outside the image directory, such as one containing ../, are
			// logged and skipped.
			if(!isInsideDir(rootDir, imageFile)){
				Log.e("SynchDownAllDataTask", "invalid image name: " + imageName);
				continue;
			}
			// A zero-length file is removed so that the existence check below downloads it again.
			if(imageFile.exists() && imageFile.length() == 0){
				imageFile.delete();
			}
			if(!imageFile.exists()){
				String remoteUrl = "https://cloud.service.example/UploadedFile/" + imageName;
				try {
					// A failed download is logged, and the loop moves on to the next device.
					downloadFile(remoteUrl, imageFile);
				} catch (Exception e) {
					Log.e("SynchDownAllDataTask", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links; a null dir falls back to the
	 * working directory. The trailing separator stops a sibling folder with the same prefix from
	 * passing: with base /data/img, the path /data/img2/a.png would match without it but fails
	 * against /data/img/. Any IOException counts as outside.
	 */
	private boolean isInsideDir(File dir, File file){
		try {
			String base = (dir != null ? dir : new File("")).getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		// Each step handles its own fetch and JSON errors, so later steps still run when an
		// earlier endpoint fails.
		syncDevices();
		
		syncUserInfo();
		
		syncIntegral();
		
		syncSystemLinks();
		
		syncTips();
		
		syncShareTitles();
		
		syncMalfunctions();
		
		syncFilterCategories();
		
		syncIntegralRules();
		
		syncDeviceImages();
		
		// The handler is told only after every step has run, whether or not each one succeeded.
		// Modes 2 and 5 send the same code, and any mode other than 1, 2, 3 or 5 sends nothing.
		if(syncMode == 1){
			handler.sendEmptyMessage(56797);
		} else if(syncMode == 2){
			handler.sendEmptyMessage(21845);
		} else if(syncMode == 3){
			handler.sendEmptyMessage(13107);
		} else if(syncMode == 5){
			handler.sendEmptyMessage(21845);
		}
	}

}
