package com.pelralia.threefivetwoaircleaner.domain;

/**
 * The signed-in user's profile and points. The values live in the DeviceStatus singleton, which
 * the sync tasks fill: real name (mode), sex (brightness), job (schedule), address (ssid),
 * nickname (firmwareVersion), avatar name (serialNumber), total points (fanSpeed), rank (pm25).
 */
public final class UserInfo {

    private static final UserInfo instance = new UserInfo();

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    private static DeviceStatus status() {
        return DeviceStatus.getInstance();
    }

    public void setMode(String realName) { status().setMode(realName); }
    public void setBrightness(int sex) { status().setBrightness(sex); }
    public void setSchedule(String job) { status().setSchedule(job); }
    public void setSsid(String address) { status().setSsid(address); }
    public void setFirmwareVersion(String nickname) { status().setFirmwareVersion(nickname); }
    public void setSerialNumber(String avatarName) { status().setSerialNumber(avatarName); }

    public int getPoints() { return status().getFanSpeed(); }
    public int getExchangeValue() { return status().getPm25(); }
}
