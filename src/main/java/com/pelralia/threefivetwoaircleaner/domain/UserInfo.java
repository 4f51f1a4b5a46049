/*
 * Acts as a facade over DeviceStatus and keeps no state of its own. Each setter writes straight
 * through to DeviceStatus.getInstance(), and getPoints and getExchangeValue read its total score
 * and rank.
 */
package com.pelralia.threefivetwoaircleaner.domain;

/**
 * The signed-in user's profile and points. The values live in the DeviceStatus singleton, which
 * the sync tasks fill.
 */
public final class UserInfo {

    private static final UserInfo instance = new UserInfo();

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so every access goes to whatever
     * DeviceStatus.getInstance returns at that moment.
     */
    private static DeviceStatus status() {
        return DeviceStatus.getInstance();
    }

    public void setRealName(String realName) { status().setRealName(realName); }
    public void setSex(int sex) { status().setSex(sex); }
    public void setJob(String job) { status().setJob(job); }
    public void setAddress(String address) { status().setAddress(address); }
    public void setNickname(String nickname) { status().setNickname(nickname); }
    public void setImageName(String imageName) { status().setImageName(imageName); }

    public int getPoints() { return status().getTotalScore(); }
    /**
     * The exchange value is the rank, not a separate field.
     */
    public int getExchangeValue() { return status().getRank(); }
}
