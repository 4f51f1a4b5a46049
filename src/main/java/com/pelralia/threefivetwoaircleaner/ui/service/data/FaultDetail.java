/*
 * Mutable holder for the details of one fault, read back by callers. Compared with AddFault it
 * adds an int deviceType and has no MAC address. The getters for address, contract, phone and
 * remark return an empty string instead of a value that StringUtils.isEmpty reports as empty.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.data;

import com.pelralia.threefivetwoaircleaner.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;

import java.util.List;

public class FaultDetail {

    private List<PictureWall.Source> accessory;
    private String address;
    private String contract;
    private String deviceName;
    /**
     * Stays 0 until setDeviceType is called, because int fields default to 0.
     */
    private int deviceType;
    private List<String> faultType;
    private String phone;
    private String remark;

    public List<PictureWall.Source> getAccessory() {
        return accessory;
    }

    public String getAddress() {
        // The empty-string substitution happens only on read, so the field keeps whatever the
        // setter stored.
        return StringUtils.isEmpty(address) ? "" : address;
    }

    public String getContract() {
        return StringUtils.isEmpty(contract) ? "" : contract;
    }

    public String getDeviceName() {
        // Unlike the text getters above, deviceName, faultType and accessory are returned raw and
        // can be null if never set.
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<String> getFaultType() {
        return faultType;
    }

    public String getPhone() {
        return StringUtils.isEmpty(phone) ? "" : phone;
    }

    public String getRemark() {
        return StringUtils.isEmpty(remark) ? "" : remark;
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

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFaultType(List<String> faultType) {
        this.faultType = faultType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
