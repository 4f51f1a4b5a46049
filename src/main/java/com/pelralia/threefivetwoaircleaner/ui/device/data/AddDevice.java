/*
 * Bundles a chosen DeviceType with the MAC, password and SSID entered while adding a device, so
 * the whole set can pass between screens as a Parcelable. The type-related getters read through to
 * the wrapped DeviceType. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AddDevice implements Parcelable {
    private DeviceType deviceType;
    private String mac;
    private String pwd;
    private String ssid;


    /**
     * Only the type is set here; mac, pwd and ssid stay null until their setters run.
     */
    public AddDevice(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return this.deviceType;
    }

    /**
     * Delegates to deviceType, so this getter and the other type getters throw a
     * NullPointerException if deviceType is null.
     */
    public int getGif() {
        return this.deviceType.getGif();
    }

    public String getMac() {
        return this.mac;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getSsid() {
        return this.ssid;
    }

    public int getTypeDirection1() {
        return this.deviceType.getDirection1();
    }

    public int getTypeDirection2() {
        return this.deviceType.getDirection2();
    }

    public int getTypeLogo() {
        return this.deviceType.getLogo();
    }

    public String getTypeName() {
        return this.deviceType.getName();
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, mac, pwd, ssid) must match the reads in the Parcel constructor;
        // swapping two string writes would silently exchange their values.
        dest.writeParcelable(this.deviceType, flags);
        dest.writeString(this.mac);
        dest.writeString(this.pwd);
        dest.writeString(this.ssid);
    }

    protected AddDevice(Parcel in) {
        // DeviceType's class loader is passed so the nested Parcelable can be rebuilt through its
        // CREATOR.
        this.deviceType = in.readParcelable(DeviceType.class.getClassLoader());
        this.mac = in.readString();
        this.pwd = in.readString();
        this.ssid = in.readString();
    }

    public static final Creator<AddDevice> CREATOR = new Creator<AddDevice>() {
        @Override
        public AddDevice createFromParcel(Parcel source) {
            return new AddDevice(source);
        }

        @Override
        public AddDevice[] newArray(int size) {
            return new AddDevice[size];
        }
    };
}
