/*
 * Converts server share records (GetSharesResult.Data) into simple items holding the accept time,
 * nickname, portrait image name and user id. Two static factories walk the result list in order
 * and build one item per record; one of them also stamps each item with a device MAC.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.data;

import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetSharesResult;

import java.util.ArrayList;
import java.util.List;

public class ShareDevicesItem {
    /**
     * date holds the accept-share time as a long, and mac is a long rather than a string.
     */
    private long date;
    private long mac;
    private String nickname;
    private String portraitName;
    private String username;


    /**
     * Each item also gets the given mac. A null results list returns an empty, modifiable list
     * rather than null, so callers can iterate without a check.
     */
    public static List<ShareDevicesItem> getShareDevices(List<GetSharesResult.Data> results, long mac) {
        List<ShareDevicesItem> sharedDevices = new ArrayList();
        if (results == null) {
            return sharedDevices;
        }
        for (GetSharesResult.Data data : results) {
            ShareDevicesItem sharedDevice = new ShareDevicesItem();
            sharedDevice.setDate(data.getAcceptShareTime());
            sharedDevice.setNickname(data.getNickName());
            sharedDevice.setPortraitName(data.getImageName());
            sharedDevice.setUsername(data.getUserId());
            sharedDevice.setMac(mac);
            sharedDevices.add(sharedDevice);
        }
        return sharedDevices;
    }

    /**
     * Does the same mapping without a MAC, so mac keeps its default 0 on every item; use the other
     * overload when the screen needs the MAC.
     */
    public static List<ShareDevicesItem> getShareDevices(List<GetSharesResult.Data> results) {
        List<ShareDevicesItem> sharedDevices = new ArrayList();
        if (results == null) {
            return sharedDevices;
        }
        for (GetSharesResult.Data data : results) {
            ShareDevicesItem sharedDevice = new ShareDevicesItem();
            sharedDevice.setDate(data.getAcceptShareTime());
            sharedDevice.setNickname(data.getNickName());
            sharedDevice.setPortraitName(data.getImageName());
            sharedDevice.setUsername(data.getUserId());
            sharedDevices.add(sharedDevice);
        }
        return sharedDevices;
    }

    public long getDate() {
        return date;
    }

    public long getMac() {
        return mac;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public String getUsername() {
        return username;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMac(long mac) {
        this.mac = mac;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
