/*
 * The signed-in user's profile as the user-info screen edits it. updateFromSp fills it from the
 * copy kept in SpStore; isChanged and isPortraitChanged compare an edited copy with such a stored
 * one, so a save is sent only when something differs.
 */
package com.pelralia.threefivetwoaircleaner.ui.me.data;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.store.SpStore;

public class UserInfo {

    private String phone;
    private String email;
    private String portrait;
    private String nickname;
    private int sex;
    private String profession;
    private int age;
    private String address;
    private double lng;
    private double lat;

    /**
     * Copies every field from SpStore. A longitude or latitude that was never stored reads as 0.
     */
    public void updateFromSp() {
        SpStore sp = SpStore.get();
        phone = sp.getPhone();
        email = sp.getEmail();
        portrait = sp.getPortrait();
        nickname = sp.getNickName();
        sex = sp.getSex();
        profession = sp.getProfession();
        age = sp.getAge();
        address = sp.getAddress();
        lng = TextUtils.isEmpty(sp.getLng()) ? 0 : Double.parseDouble(sp.getLng());
        lat = TextUtils.isEmpty(sp.getLat()) ? 0 : Double.parseDouble(sp.getLat());
    }

    public void set(UserInfo other) {
        phone = other.phone;
        email = other.email;
        portrait = other.portrait;
        nickname = other.nickname;
        sex = other.sex;
        profession = other.profession;
        age = other.age;
        address = other.address;
        lng = other.lng;
        lat = other.lat;
    }

    /**
     * True when any field the user can edit differs from origin.
     */
    public boolean isChanged(UserInfo origin) {
        return isPortraitChanged(origin)
                || !TextUtils.equals(nickname, origin.nickname)
                || sex != origin.sex
                || !TextUtils.equals(profession, origin.profession)
                || age != origin.age
                || !TextUtils.equals(address, origin.address)
                || lng != origin.lng
                || lat != origin.lat;
    }

    public boolean isPortraitChanged(UserInfo origin) {
        return !TextUtils.equals(portrait, origin.portrait);
    }

    /**
     * An email is bound once the profile holds one.
     */
    public boolean isBounded() {
        return !TextUtils.isEmpty(email);
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
