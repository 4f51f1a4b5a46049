/*
 * Reads and writes app settings and user data in the private SharedPreferences file "352_Air",
 * looking the file up again on every call through the stored Context. Each setter commits
 * synchronously and ignores commit's result; string getters return null and getMessageState
 * returns 0 when a key was never written. The named accessors and the generic saveString and
 * getString share one key space, so saveString("username", x) changes what getUsername returns;
 * the aliases at the end only forward to the named methods.
 */
package com.pelralia.threefivetwoaircleaner.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelralia.droid.util.StringUtils;

public class PreferenceStore {
	
	/**
	 * Must stay usable as long as this store is, since every accessor calls getSharedPreferences
	 * on it.
	 */
	private Context context;
	
	public PreferenceStore(Context context){
		this.context = context;
	}
	
	public int getMessageState() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getInt("messageState", 0);
	}
	
	public void setMessageState(int state) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putInt("messageState", state);
		// commit writes to disk before returning, so calling this on the main thread blocks it for
		// the write.
		editor.commit();
	}
	
	public void setCityAreaId(String cityAreaId) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// No getter here reads cityAreaId; getString("cityAreaId") returns it.
		editor.putString("cityAreaId", cityAreaId);
		editor.commit();
	}

	/**
	 * Overwrites any value under key, including keys the named setters use; passing null as value
	 * removes the key, as putString with null does.
	 */
	public void saveString(String key, String value) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void setFirstOtherLogin(boolean firstOtherLogin) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Stored as a boolean, so reading "firstOtherLogin" through getString throws
		// ClassCastException.
		editor.putBoolean("firstOtherLogin", firstOtherLogin);
		editor.commit();
	}
	

	public String getToken() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		// Among this class's methods only saveString("token", value) writes this key.
		return pref.getString("token", null);
	}
	
	public void setDetailAddress(String detailAddress) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("detailAddress", detailAddress);
		editor.commit();
	}
	
	public String getDetailAddress() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("detailAddress", null);
	}
	
	public void setUsername(String username) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("username", username);
		editor.commit();
	}
	
	public String getUsername() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("username", null);
	}
	
	public void setPassword(String password) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		// Stores the result of StringUtils.md5 rather than the password itself, so getPassword and
		// any comparison against it see that result.
		editor.putString("password", StringUtils.md5(password));
		editor.commit();
	}
	
	public String getPassword() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		// Returns the value setPassword stored, not the password the user typed.
		return pref.getString("password", null);
	}
	
	public String getString(String key) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString(key, null);
	}
	
	public String getUserImageName() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("userImageName", null);
	}
	
	public void setUserImageName(String userImageName) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("userImageName", userImageName);
		editor.commit();
	}
	
	public String getFirstPhoto() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("firstPhoto", null);
	}
	
	public void setFirstPhoto(String firstPhoto) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("firstPhoto", firstPhoto);
		editor.commit();
	}
	
	public String getSecondPhoto() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("secondPhoto", null);
	}
	
	public void setSecondPhoto(String secondPhoto) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("secondPhoto", secondPhoto);
		editor.commit();
	}
	
	public String getThirdPhoto() {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		return pref.getString("thirdPhoto", null);
	}
	
	public void setThirdPhoto(String thirdPhoto) {
		SharedPreferences pref = this.context.getSharedPreferences("352_Air",
				Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		editor.putString("thirdPhoto", thirdPhoto);
		editor.commit();
	}

	// Names some screens use for the accessors above.
	public String getAccount() { return getUsername(); }
	public void saveUsername(String username) { setUsername(username); }
	/**
	 * Goes through setPassword, so this alias also stores the md5 result.
	 */
	public void savePassword(String password) { setPassword(password); }
	public String getString2(String key) { return getString(key); }
	public String getPhoto1() { return getFirstPhoto(); }
	public void setPhoto1(String photo) { setFirstPhoto(photo); }
	public String getPhoto2() { return getSecondPhoto(); }
	public void setPhoto2(String photo) { setSecondPhoto(photo); }
	public String getPhoto3() { return getThirdPhoto(); }
	public void setPhoto3(String photo) { setThirdPhoto(photo); }
}
