/*
 * Holds, for the whole process, the user's chosen cities with their AQI values in one lazily
 * created singleton. Holder creates it on the first getInstance call. Screens add entries, remove
 * them by name, read the live list or replace it.
 */
package com.pelralia.watermap352.model;

import android.text.TextUtils;

import com.pelralia.watermap352.bean.UserCityEntity;

import java.util.ArrayList;
import java.util.List;

public class UserOwnerCityModel {

    private List<UserCityEntity> userCityEntityList = new ArrayList<>();

    private UserOwnerCityModel() {

    }

    private static class Holder {
        private static UserOwnerCityModel instance = new UserOwnerCityModel();
    }

    public static UserOwnerCityModel getInstance() {
        return Holder.instance;
    }

    public void addUserCityEntity(String cityName, int aqi) {
        userCityEntityList.add(new UserCityEntity(cityName, aqi));
    }

    /**
     * Returns the stored list itself, so callers see later changes and can change it directly.
     */
    public List<UserCityEntity> getUserCityEntityList() {
        return userCityEntityList;
    }

    public void removeUserCityEntity(String cityName) {
        // Only the first entry with a matching name is removed. The break stops the for-each loop
        // right after removal, because advancing its iterator after the list changed would throw
        // ConcurrentModificationException.
        for (UserCityEntity userCityEntity : userCityEntityList) {
            if(TextUtils.equals(userCityEntity.getCity_name(), cityName)) {
                userCityEntityList.remove(userCityEntity);
                break;
            }
        }
    }

    /**
     * Keeps the reference it is given; passing null makes later add, remove and read calls fail.
     */
    public void setUserCityEntityList(List<UserCityEntity> userCityEntityList) {
        this.userCityEntityList = userCityEntityList;
    }
}
