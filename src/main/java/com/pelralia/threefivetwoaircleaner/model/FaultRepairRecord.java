/*
 * Carries one repair request returned by the server, built from a GetFaultRepairsRequest.Record
 * and passed between Android components as a Parcelable. The record constructor normalises the raw
 * reply: the device type string becomes an int, and both string lists are copied so they are never
 * null. writeToParcel and the Parcel constructor must keep the same field order, because a Parcel
 * holds values without names.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.threefivetwoaircleaner.network.http.server.model.GetFaultRepairsRequest;

import java.util.ArrayList;
import java.util.List;

//服务器返回的用户报修详细信息

public class FaultRepairRecord implements Parcelable {

    private String serviceId;
    private String deviceName;
    private int deviceType;
    private String username;
    private String phone;
    private int state;
    private List<String> faultTypes;
    private String remark;
    private String address;
    private List<String> imageNames;
    private String createdTime;

    /**
     * Builds the record from a server reply. The record itself must not be null, since its getters
     * are called directly.
     */
    public FaultRepairRecord(GetFaultRepairsRequest.Record record) {
        this.serviceId = record.getServiceId();
        this.deviceName = record.getDeviceName();
        // A non-numeric type falls back to 2. For example, "3" gives 3, while "abc" or a null
        // string throws NumberFormatException and gives 2.
        try {
            deviceType = Integer.parseInt(record.getDeviceType());
        } catch (NumberFormatException e) {
            deviceType = 2;
        }
        this.username = record.getUsername();
        this.phone = record.getPhone();
        // State is kept as the raw int. FaultRepairState.get turns it into the enum and maps
        // unknown values to CANCELED.
        this.state = record.getState();
        // Copying into a fresh list keeps later changes to the reply's list from reaching this
        // record, and turns a missing list into an empty one.
        this.faultTypes = new ArrayList<>();
        List<String> faultTypes = record.getFaultTypes();
        if (faultTypes != null)
            this.faultTypes.addAll(faultTypes);
        this.remark = record.getRemark();
        this.address = record.getAddress();
        // Same copy as for fault types, read through getImageName.
        this.imageNames = new ArrayList<>();
        List<String> imageNames = record.getImageName();
        if (imageNames != null)
            this.imageNames.addAll(imageNames);
        this.createdTime = record.getCreatedTime();
    }

    public String getAddress() {
        return address;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<String> getFaultTypes() {
        return faultTypes;
    }

    public List<String> getImageNames() {
        return imageNames;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Unlike the constructor, the list setters store the given list itself, so a null list can be
     * set here.
     */
    public void setFaultTypes(List<String> faultTypes) {
        this.faultTypes = faultTypes;
    }

    public void setImageNames(List<String> imageNames) {
        this.imageNames = imageNames;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one by one. Adding
     * or moving a field here needs the same change there, or every later value lands in the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceId);
        dest.writeString(this.deviceName);
        dest.writeInt(this.deviceType);
        dest.writeString(this.username);
        dest.writeString(this.phone);
        dest.writeInt(this.state);
        dest.writeStringList(this.faultTypes);
        dest.writeString(this.remark);
        dest.writeString(this.address);
        dest.writeStringList(this.imageNames);
        dest.writeString(this.createdTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A list written as null comes
     * back as null from createStringArrayList.
     */
    protected FaultRepairRecord(Parcel in) {
        this.serviceId = in.readString();
        this.deviceName = in.readString();
        this.deviceType = in.readInt();
        this.username = in.readString();
        this.phone = in.readString();
        this.state = in.readInt();
        this.faultTypes = in.createStringArrayList();
        this.remark = in.readString();
        this.address = in.readString();
        this.imageNames = in.createStringArrayList();
        this.createdTime = in.readString();
    }

    /**
     * Used by Android to rebuild records, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<FaultRepairRecord> CREATOR = new Parcelable.Creator<FaultRepairRecord>() {
        @Override
        public FaultRepairRecord createFromParcel(Parcel source) {
            return new FaultRepairRecord(source);
        }

        @Override
        public FaultRepairRecord[] newArray(int size) {
            return new FaultRepairRecord[size];
        }
    };
}
