/*
 * Keeps the signed-in user's profile, settings and some transient device state in one shared
 * object, backed by the private SharedPreferences file air352. Profile fields are loaded by
 * retrieve, changed through setters that write their single key straight away, and saved or
 * replaced in bulk by store, the two storeBy methods and exit. Device fields such as the MAC
 * values, SSID, schedules and present location have no key and live only in memory, so they are
 * lost when the process ends. get must run before getInstance returns anything.
 */
package com.pelralia.threefivetwoaircleaner.store;

import android.app.Activity;
import android.content.SharedPreferences;

import com.pelralia.threefivetwoaircleaner.Air352App;
import com.pelralia.threefivetwoaircleaner.model.OnOffMachineGroup;
import com.pelralia.threefivetwoaircleaner.network.http.account.model.GetUserInfoResult;
import com.pelralia.threefivetwoaircleaner.ui.me.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SpStore {

    /**
     * Created by get under a class lock; getInstance reads it without creating it.
     */
    private static SpStore instance;
    private String phone;
    private String pwd;
    private String pin;
    private String email;
    private String portrait;
    private String nickName;
    private int sex;
    private String profession;
    private int age;
    private String locate;
    private String address;
    private boolean hasSetPassword;
    private boolean push;
    /**
     * mac, displayMac, deleteMac, shareMac, addTag, ssid and addMac are held only in memory; no
     * preference key is written for them.
     */
    private String mac;
    private String token;
    private String lng;
    private String lat;
    private String displayMac;
    private String deleteMac;
    private String shareMac;
    private boolean addTag;
    private String ssid;
    private String addMac;
    /**
     * Lists start as null; their getters substitute a new empty list rather than storing one.
     */
    private List<String> mCheckedWeek;

    private List<OnOffMachineGroup> mOnOffMachineGroups;
    private String sensor;
    /**
     * Present address and location are set only in groups through setPresentAddress and
     * setPresentLocation and are not persisted.
     */
    private String presentProvince;
    private String presentCity;
    private String presentDistrict;
    private double presentLongitude;
    private double presentLatitude;
    private int scoreTotal;
    private int scoreRank;
    private boolean attendance;
    private boolean openPush;

    private int addDeviceType;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from each building one. The new instance
     * holds Java defaults until retrieve is called.
     */
    public static SpStore get() {
        if (instance == null) {
            synchronized (SpStore.class) {
                if (instance == null) {
                    instance = new SpStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the instance without creating it, so it is null until get has been called at least
     * once.
     */
    public static SpStore getInstance() {
        return instance;
    }

    /**
     * Each overload opens the air352 file, writes one key and commits synchronously on the calling
     * thread; the commit's success flag is ignored. Air352App.getContext() must already be
     * available.
     */
    public static void set(String key, String value) {
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void set(String key, boolean value) {
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void set(String key, int value) {
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Loads the persisted profile into the fields, using defaults when a key is absent: sex 1, age
     * 0, scores 0, hasSetPassword true, push false, attendance false, openPush true, strings null.
     * Until this runs the fields keep Java defaults, so isOpenPush returns false even though an
     * absent key would give true. Device fields are left untouched.
     */
    public void retrieve() {
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        phone = preferences.getString("phone", null);
        pwd = preferences.getString("pwd", null);
        pin = preferences.getString("pin", null);
        token = preferences.getString("token", null);
        email = preferences.getString("email", null);
        portrait = preferences.getString("portrait", null);
        nickName = preferences.getString("nickName", null);
        sex = preferences.getInt("sex", 1);
        profession = preferences.getString("profession", null);
        age = preferences.getInt("age", 0);
        locate = preferences.getString("locate", null);
        address = preferences.getString("address", null);
        lng = preferences.getString("lng", null);
        lat = preferences.getString("lat", null);
        hasSetPassword = preferences.getBoolean("hasSetPassword", true);
        push = preferences.getBoolean("push", false);
        scoreRank = preferences.getInt("scoreRank", 0);
        scoreTotal = preferences.getInt("scoreTotal",0);
        attendance = preferences.getBoolean("attendance", false);
        openPush = preferences.getBoolean("openPush", true);
    }

    /**
     * Writes the in-memory profile back in one commit. lng and lat are not written here; they are
     * saved by setLng, setLat, storeByUpdateUserInfo and exit. Called before retrieve, it would
     * overwrite stored values with nulls and zeros.
     */
    public void store() {
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.putString("pwd", pwd);
        editor.putString("pin", pin);
        editor.putString("token", token);
        editor.putString("email", email);
        editor.putString("portrait", portrait);
        editor.putString("nickName", nickName);
        editor.putInt("sex", sex);
        editor.putString("profession", profession);
        editor.putInt("age", age);
        editor.putString("locate", locate);
        editor.putString("address", address);
        editor.putBoolean("hasSetPassword", hasSetPassword);
        editor.putBoolean("push", push);
        editor.putInt("scoreTotal", scoreTotal);
        editor.putInt("scoreRank", scoreRank);
        editor.putBoolean("attendance", attendance);
        editor.putBoolean("openPush", openPush);
        editor.commit();
    }

    /**
     * Copies eight profile fields from a server result into memory and preferences in one commit;
     * token, password, location and settings are kept. result.getData() must be non-null,
     * otherwise the first getter call throws NullPointerException.
     */
    public void storeByGetUserInfo(GetUserInfoResult result) {
        GetUserInfoResult.Data data = result.getData();
        phone = data.getPhone();
        email = data.getEmail();
        portrait = data.getImageName();
        nickName = data.getNickName();
        sex = data.getSex();
        profession = data.getJob();
        age = data.getAge();
        address = data.getAddress();
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.putString("email", email);
        editor.putString("portrait", portrait);
        editor.putString("nickName", nickName);
        editor.putInt("sex", sex);
        editor.putString("profession", profession);
        editor.putInt("age", age);
        editor.putString("address", address);
        editor.commit();
    }

    /**
     * Like storeByGetUserInfo but also sets location, converting the doubles to text with
     * Double.toString, for example 116.4 becomes "116.4" and 0 becomes "0.0".
     */
    public void storeByUpdateUserInfo(UserInfo userInfo) {
        phone = userInfo.getPhone();
        email = userInfo.getEmail();
        portrait = userInfo.getPortrait();
        nickName = userInfo.getNickname();
        sex = userInfo.getSex();
        profession = userInfo.getProfession();
        age = userInfo.getAge();
        address = userInfo.getAddress();
        lng = Double.toString(userInfo.getLng());
        lat = Double.toString(userInfo.getLat());
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("phone", phone);
        editor.putString("email", email);
        editor.putString("portrait", portrait);
        editor.putString("nickName", nickName);
        editor.putInt("sex", sex);
        editor.putString("profession", profession);
        editor.putInt("age", age);
        editor.putString("address", address);
        editor.putString("lng", lng);
        editor.putString("lat", lat);
        editor.commit();
    }

    /**
     * phone is kept by exit, so it still holds the last account's number after sign-out.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Persisted setters such as this one update the field and then commit that single key, so a
     * burst of setter calls costs one disk write each; store batches most of the same keys into
     * one commit.
     */
    public void setPhone(String phone) {
        this.phone = phone;
        set("phone", phone);
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
        set("pwd", pwd);
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
        set("pin", pin);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        set("token", token);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        set("email", email);
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
        set("portrait", portrait);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        set("nickName", nickName);
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
        set("sex", sex);
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
        set("profession", profession);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
        set("age", age);
    }

    public String getLocate() {
        return locate;
    }

    public void setLocate(String locate) {
        this.locate = locate;
        set("locate", locate);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
        set("address", address);
    }

    public boolean isHasSetPassword() {
        return hasSetPassword;
    }

    /**
     * Defaults to true both when the key is missing in retrieve and after exit.
     */
    public void setHasSetPassword(boolean hasSetPassword) {
        this.hasSetPassword = hasSetPassword;
        set("hasSetPassword", hasSetPassword);
    }

    public boolean isPush() {
        return push;
    }

    public void setPush(boolean push) {
        this.push = push;
        set("push", push);
    }

    public String getMac() {
        return mac;
    }

    /**
     * Memory-only setter: the value is gone after the process restarts.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDisplayMac() {
        return displayMac;
    }

    public void setDisplayMac(String displayMac) {
        this.displayMac = displayMac;
    }

    public String getDeleteMac() {
        return deleteMac;
    }

    public void setDeleteMac(String deleteMac) {
        this.deleteMac = deleteMac;
    }

    public String getShareMac() {
        return shareMac;
    }

    public void setShareMac(String shareMac) {
        this.shareMac = shareMac;
    }

    /**
     * Coordinates are kept as text; after exit they read "0.0", after storeByUpdateUserInfo they
     * hold Double.toString output.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
        set("lng", lng);
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
        set("lat", lat);
    }

    public boolean isAddTag() {
        return addTag;
    }

    public void setAddTag(boolean addTag) {
        this.addTag = addTag;
    }

    public int getAddDeviceType() {
        return addDeviceType;
    }

    /**
     * Memory-only like the MAC fields; it starts at 0 in a new instance.
     */
    public void setAddDeviceType(int addDeviceType) {
        this.addDeviceType = addDeviceType;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Returns this so calls can be chained.
     */
    public SpStore setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getAddMac() {
        return addMac;
    }

    public void setAddMac(String addMac) {
        this.addMac = addMac;
    }

    /**
     * When unset, returns a new empty list that is not kept, so items added to it are lost; pass a
     * list to setCheckedWeek to keep it.
     */
    public List<String> getCheckedWeek() {
        if (mCheckedWeek == null)
            return new ArrayList<>();
        return mCheckedWeek;
    }

    public void setCheckedWeek(List<String> checkedWeek) {
        this.mCheckedWeek = checkedWeek;
    }

    /**
     * Same rule as getCheckedWeek: an unset value yields a fresh, unattached empty list.
     */
    public List<OnOffMachineGroup> getOnOffMachineGroups() {
        if (mOnOffMachineGroups == null) return new ArrayList<>();
        return mOnOffMachineGroups;
    }

    public void setOnOffMachineGroups(List<OnOffMachineGroup> onOffMachineGroups) {
        this.mOnOffMachineGroups = onOffMachineGroups;
    }

    public String getPresentProvince() {
        return presentProvince;
    }

    public String getPresentCity() {
        return presentCity;
    }

    public String getPresentDistrict() {
        return presentDistrict;
    }

    public void setPresentAddress(String presentProvince, String presentCity, String presentDistrict) {
        this.presentProvince = presentProvince;
        this.presentCity = presentCity;
        this.presentDistrict = presentDistrict;
    }

    public void setPresentLocation(double presentLongitude, double presentLatitude) {
        this.presentLongitude = presentLongitude;
        this.presentLatitude = presentLatitude;
    }

    public double getPresentLongitude() {
        return presentLongitude;
    }

    public double getPresentLatitude() {
        return presentLatitude;
    }

    public int getScoreTotal() {
        return scoreTotal;
    }

    /**
     * Score values are persisted under scoreTotal and scoreRank, which retrieve, store and exit
     * also use.
     */
    public void setScoreTotal(int total) {
        this.scoreTotal = total;
        set("scoreTotal", total);
    }

    public int getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(int rank) {
        this.scoreRank = rank;
        set("scoreRank", rank);
    }

    public boolean isAttendance() {
        return attendance;
    }

    public void setAttendance(boolean attendance) {
        this.attendance = attendance;
        set("attendance", attendance);
    }

    public boolean isOpenPush() {
        return openPush;
    }

    /**
     * openPush is the one persisted setting that exit leaves as it is, so the push choice outlasts
     * sign-out.
     */
    public void setOpenPush(boolean openPush) {
        this.openPush = openPush;
        set("openPush", openPush);
    }

    /**
     * Resets the account fields and commits them in one write. Strings become empty rather than
     * null and lng and lat become "0.0", so after a later retrieve they read as empty text, not
     * null. sex returns to 1 and hasSetPassword to true, matching retrieve's defaults. phone,
     * locate, openPush and all memory-only device fields keep their values.
     */
    public void exit() {
        pwd = "";
        pin = "";
        email = "";
        portrait = "";
        nickName = "";
        token = "";
        sex = 1;
        profession = "";
        age = 0;
        address = "";
        lng = Double.toString(0.0);
        lat = Double.toString(0.0);
        scoreRank = 0;
        scoreTotal =0;
        attendance = false;
        hasSetPassword = true;
        push = false;
        SharedPreferences preferences = Air352App.getContext().getSharedPreferences("air352", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pwd", pwd);
        editor.putString("pin", pin);
        editor.putString("email", email);
        editor.putString("portrait", portrait);
        editor.putString("nickName", nickName);
        editor.putInt("sex", sex);
        editor.putString("profession", profession);
        editor.putInt("age", age);
        editor.putString("address", address);
        editor.putString("lng", lng);
        editor.putString("token", token);
        editor.putString("lat", lat);
        editor.putInt("scoreRank", scoreRank);
        editor.putInt("scoreTotal", scoreTotal);
        editor.putBoolean("attendance", attendance);
        editor.putBoolean("hasSetPassword", hasSetPassword);
        editor.putBoolean("push", push);
        editor.commit();
    }
}
