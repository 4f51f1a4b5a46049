/*
 * Pulls account, device and settings data from the server into the local device table and into the
 * AreaData and DeviceStatus singletons, then fetches missing device images, and finally signals
 * the caller through a Handler. run drives a fixed sequence of private steps. Each step builds a
 * query URL from the access key (most also add the stored username and password), fetches JSON and
 * copies fields into its target. Network and JSON errors are logged or printed inside each step,
 * so a failed step does not stop the ones after it.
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
import com.pelralia.threefivetwoaircleaner.domain.Device;
import com.pelralia.threefivetwoaircleaner.domain.DeviceStatus;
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

public class SynchDownDataTask extends HttpTask{
	
	/**
	 * Receives the one completion message sent at the end of run.
	 */
	private Handler handler;
	/**
	 * Source of the username and password appended to most request URLs.
	 */
	private PreferenceStore accountStore;
	/**
	 * Supplies the directory that device images are written to and checked against.
	 */
	private StorageHelper fileCache;

	public SynchDownDataTask(Context context, Handler handler){
		this.handler = handler;
		accountStore = new PreferenceStore(context);
		fileCache = new StorageHelper();
	}

	/**
	 * Linear scan that returns the first record whose MAC address equals mac exactly,
	 * case-sensitive, or null when none matches; syncDevices uses the null to choose between
	 * insert and update.
	 */
	private Device findDeviceByMac(List<Device> records, String mac){
		for(Device e : records){
			if(e.getMacAddress().equals(mac)){
				return e;
			}
		}
		return null;
	}
	
	/**
	 * Reads the share titles into AreaData. With several list entries, each one overwrites the
	 * same two fields, so the last entry's values remain; a missing list or a failed fetch leaves
	 * the old values in place.
	 */
	private void syncShareTitles(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/setting/shareTitle/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String shareTitlesJson = null;
		try{
			// fetchString comes from HttpTask; an exception leaves the JSON null, which the
			// emptiness check below then skips.
			shareTitlesJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(shareTitlesJson)){
			try {
				// optString gives an empty string for a missing key, so an entry without pmTitle
				// clears that title instead of keeping the old one.
				JSONObject jsonObject = new JSONObject(shareTitlesJson);				
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						AreaData areaData = AreaData.getInstance();
						areaData.setPmTitle(j.optString("pmTitle"));
						areaData.setRankTitle(j.optString("rankTitle"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same request-and-parse pattern as syncShareTitles, for the three tip texts; again the last
	 * list entry wins.
	 */
	private void syncTips(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/setting/tip/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String tipsJson = null;
		try{
			tipsJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(tipsJson)){
			try {
				JSONObject jsonObject = new JSONObject(tipsJson);				
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						AreaData areaData = AreaData.getInstance();
						areaData.setFilterOutLifeTip(j.optString("filterOutLifeTip"));
						areaData.setBlueTip(j.optString("blueTip"));
						areaData.setFaultTip(j.optString("faultTip"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds a fresh list of code and name pairs and hands it to AreaData in one call, so the old
	 * list is replaced only when the response holds a list array; an empty array replaces it with
	 * an empty list.
	 */
	private void syncMalfunctions(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/setting/malfunction/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String listMalfunctionJson = null;
		try{
			listMalfunctionJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(listMalfunctionJson)){
			try {
				JSONObject jsonObject = new JSONObject(listMalfunctionJson);				
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					List<Contact> contacts = new ArrayList<Contact>();
     				for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						Contact contact = new Contact();
						contact.setCode(j.optString("code"));
						contact.setName(j.optString("name"));
						contacts.add(contact);
					}
     				AreaData areaData = AreaData.getInstance();
     				areaData.setMalfunctions(contacts);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same shape as syncMalfunctions but for Status rules. optInt and optBoolean default to 0 and
	 * false, so an entry with no score key is stored with score 0 and as inactive.
	 */
	private void syncIntegralRules(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/integral/rules").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String listIntegralRuleJson = null;
		try{
			listIntegralRuleJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(listIntegralRuleJson)){
			try {
				JSONObject jsonObject = new JSONObject(listIntegralRuleJson);				
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					List<Status> statusaList = new ArrayList<Status>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						Status status = new Status();
						status.setType(j.optInt("type"));
						status.setScore(j.optInt("score"));
						// The JSON key read here is actived, not activated, so the two spellings
						// must stay as they are for the flag to be picked up.
						status.setActivated(j.optBoolean("actived"));
						status.setExplain(j.optString("explain"));
						statusaList.add(status);
     				}
     				AreaData areaData = AreaData.getInstance();
     				areaData.setIntegralRules(statusaList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Unlike the other endpoints, this request sends only the access key, with no account
	 * credentials; the result replaces AreaData's filter category list as a whole.
	 */
	private void syncFilterCategories(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/filter/listFilterCategory").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		String urlString = builder.build().toString();
		String listFilterCategoryJson = null;
		try{
			listFilterCategoryJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(listFilterCategoryJson)){
			try {
				JSONObject jsonObject = new JSONObject(listFilterCategoryJson);	
				Log.d("SynchDownDataTask", "FilterCategoryAgeListJson:" +listFilterCategoryJson);
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					List<Profile> profiles = new ArrayList<Profile>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						Profile profile = new Profile();
						profile.setSerialNum(j.optString("sn"));
						profile.setName(j.optString("name"));
						profile.setBrand(j.optString("brand"));
						// date is read as an int, so a value that cannot be read as a number
						// becomes 0 through optInt.
						profile.setDate(j.optInt("date"));
						profile.setLifeTimeTotal(j.optInt("lifeTimeTotal"));
						profile.setAlarmValue(j.optInt("alarmValue"));
						profile.setDescription(j.optString("description"));
						profile.setPosition(j.optString("position"));
						profile.setDeviceType(j.optString("deviceType"));
						profiles.add(profile);
					}
					AreaData areaData = AreaData.getInstance();
					areaData.setFilterCategories(profiles);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}				
	}
	
	/**
	 * Copies the five system links into AreaData; with several list entries the last entry's links
	 * remain.
	 */
	private void syncSystemLinks(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/setting/systemLink/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String systemLinkJson = null;
		try{
			systemLinkJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(systemLinkJson)){
			try {
				JSONObject jsonObject = new JSONObject(systemLinkJson);				
				JSONArray ja = jsonObject.optJSONArray("list");
				if (ja != null) {
					for (int i = 0; i < ja.length(); i++) {
						JSONObject j = ja.getJSONObject(i);
						AreaData areaData = AreaData.getInstance();
						areaData.setStatementLink(j.optString("statementLink"));
						areaData.setSageLink(j.optString("sageLink"));
						areaData.setMaintainLink(j.optString("maintainLink"));
						areaData.setProblemLink(j.optString("problemLink"));
						areaData.setMallLink(j.optString("mallLink"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the user profile from the top-level JSON object, not from a list, into the
	 * DeviceStatus singleton; missing keys become empty strings or 0.
	 */
	private void syncUserInfo(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/user/information/get").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String userInfoJson = null;
		try{
			userInfoJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(userInfoJson)){
			try {
				JSONObject jsonObject = new JSONObject(userInfoJson);	
				DeviceStatus deviceStatus = DeviceStatus.getInstance();
				deviceStatus.setRealName(jsonObject.optString("realName"));
				deviceStatus.setSex(jsonObject.optInt("sex"));
				deviceStatus.setJob(jsonObject.optString("job"));
				deviceStatus.setAddress(jsonObject.optString("address"));
				deviceStatus.setNickname(jsonObject.optString("nickName"));
				deviceStatus.setImageName(jsonObject.optString("imageName"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same top-level read as syncUserInfo, for score, rank and percent; percent is kept as a
	 * string.
	 */
	private void syncIntegral(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/integral/get").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String userInfoJson = null;
		try{
			userInfoJson = fetchString(urlString);
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(userInfoJson)){
			try {
				JSONObject jsonObject = new JSONObject(userInfoJson);	
				DeviceStatus deviceStatus = DeviceStatus.getInstance();
				deviceStatus.setTotalScore(jsonObject.optInt("totalScore"));
				deviceStatus.setRank(jsonObject.optInt("rank"));
				deviceStatus.setPercent(jsonObject.optString("percent"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Merges the server's device list into the local table. Remote devices with no local match by
	 * MAC are saved. Matched ones are overwritten only when the local record's sync status is 1,
	 * so a local record with any other status keeps its local data. Local records the server no
	 * longer lists are deleted, again only when their status is 1.
	 */
	private void syncDevices(){
		Uri.Builder builder = Uri.parse("https://api.aircleaner.example/api/device/list").buildUpon();
		builder.appendQueryParameter("accessKey", "YOUR_ACCESS_KEY");
		builder.appendQueryParameter("username", accountStore.getUsername());
		builder.appendQueryParameter("password", accountStore.getPassword());
		String urlString = builder.build().toString();
		String devicesJson = null;
		try{
			devicesJson = fetchString(urlString);
			Log.d("SynchDownDataTask", "aaaaaaaaaaa" + devicesJson );
		} catch (Exception e){
			Log.e("SynchDownDataTask", e.getMessage(), e);
		}
		if(!StringUtils.isEmptyJson(devicesJson)){
			List<Device> remoteRecords = Device.parseDevices(devicesJson);
			Log.d("SynchDownDataTask", "devicesJson:" + devicesJson);
			// Every DAO call up to endTransaction in the finally block shares one transaction; if
			// any of them throws, setTransactionSuccessful is never reached and the batch is not
			// marked successful.
			DatabaseHelper.getInstance().beginTransaction();
			try{
			DeviceDao dao = new DeviceDao();
			List<Device> localRecords = dao.loadAllDevices();
			for(Device e : remoteRecords){
				Device record = findDeviceByMac(localRecords, e.getMacAddress());
				if(record == null){
					dao.saveDevice(e, true);
				}else{
					if(record.getSyncStatus() == 1){
						dao.updateDevice(e, true);
					}
					// Removing each matched record, whether or not it was updated, leaves only
					// devices missing from the server list. Example: local A, B, C and remote A, C
					// leave B for the delete pass below.
					localRecords.remove(record); //pick out the deleted ones
				}
			}
			// local records no longer listed by the server
			for(Device e : localRecords){
				// A leftover record whose status is not 1 survives here even though the server no
				// longer lists it.
				if(e.getSyncStatus() == 1){
					dao.deleteDevice(e);
				}
			}
			DatabaseHelper.getInstance().setTransactionSuccessful();
			} finally {
			DatabaseHelper.getInstance().endTransaction();
			}
			Log.d("SynchDownDataTask", "synchDownDevice");
		}
	}

	/**
	 * Walks the locally loaded devices and downloads each named image into the cache directory
	 * when no usable file is already there. Blank names are skipped, and names that resolve
	 * outside the cache directory are logged and skipped, so files are created or deleted only
	 * under cacheDir.
	 */
	private void downloadImages(){
		File cacheDir = fileCache.getCacheDir();
		DeviceDao dao = new DeviceDao();
		List<Device> list = dao.loadDevices();
		for(Device e : list){
			String imageName = e.getImageName();
			if(StringUtils.isBlank(imageName)){
				continue;
			}
			File file = new File(cacheDir, imageName);
			if(!isInsideDir(cacheDir, file)){
				Log.w("SynchDownDataTask", "image name outside cache dir: " + imageName);
				continue;
			}
			// drop empty files left by an interrupted download
			if(file.exists()){
				if(file.length() == 0){
					file.delete();
				}
			}
			// This second exists check sees the deletion above, so a zero-length file is fetched
			// again in the same pass.
			if(!file.exists()){
				String urlString = "https://api.aircleaner.example/UploadedFile/" + imageName;
				try{
					// A failed download is only logged, and the loop moves on to the next device.
					downloadFile(urlString, file);
				} catch (Exception ex){
					Log.e("SynchDownDataTask", ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Resolves both paths canonically, which removes .. segments and follows symbolic links, then
	 * checks that the file path starts with the directory path plus a separator. Example: base
	 * /data/cache accepts /data/cache/a.png but rejects /data/cache2/a.png and
	 * /data/cache/../x.png, which resolves to /data/x.png. A null dir falls back to the current
	 * working directory, and an IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file){
		try{
			String base = (dir != null ? dir : new File("")).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The separator is added only when it is missing, so a root base such as / is not
			// doubled.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.startsWith(prefix);
		} catch (IOException ex){
			return false;
		}
	}

	/**
	 * Runs every step in turn on the calling thread. syncDevices comes before downloadImages
	 * because image names are read from the device table it updates. The handler message 13107 is
	 * sent once the last step returns.
	 */
	@Override
	public void run() {
		syncDevices();
		syncUserInfo();
		syncIntegral();
		syncSystemLinks();
		syncTips();
		syncShareTitles();
		syncMalfunctions();
		syncFilterCategories();
		syncIntegralRules();
		downloadImages();
		// tell the caller that the download sync has finished
		handler.sendEmptyMessage(13107);
	}

}
