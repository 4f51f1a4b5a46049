/*
 * Plain mutable holder for one fault report: the accessory pictures, address, contact, device
 * name, fault types, MAC address, phone and remark. Each getter returns its field exactly as
 * stored, null included. Nothing is validated.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.data;

import com.pelralia.threefivetwoaircleaner.widget.PictureWall;

import java.util.List;

public class AddFault {

    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getAccessory().
     */
    private List<PictureWall.Source> accessory;
    private String address;
    private String contract;
    private String deviceName;
    /**
     * The same list is both stored and returned, so the holder and the caller share it.
     */
    private List<String> faultType;
    private String macAddress;
    private String phone;
    private String remark;

    public List<PictureWall.Source> getAccessory() {
        return accessory;
    }

    public String getAddress() {
        return address;
    }

    public String getContract() {
        return contract;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<String> getFaultType() {
        return faultType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setAccessory(List<PictureWall.Source> accessory) {
        this.accessory = accessory;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFaultType(List<String> faultType) {
        this.faultType = faultType;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
