/*
 * Extends HttpResult and models a response: data bundles a list of repair records with a list of
 * fault types, each a static nested class of plain fields. Nothing in the code links the two
 * lists. A record names its fault types as strings, and matching them to FaultType entries is left
 * to the caller. All fields stay null or 0 until set.
 */
package com.pelralia.threefivetwoaircleaner.network.http.server.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

/**
 * 故障维修相关的查询展示接口
 */

public class GetFaultRepairsRequest extends HttpResult {
    /**
     * Null until setData runs, so getData may return null before the response is filled.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * The two lists are independent of each other and may be null if absent, and nothing here
         * requires their sizes to match.
         */
        private List<Record> faultRepairList;
        private List<FaultType> faultTypeList;

        public List<Record> getFaultRepairList() {
            return faultRepairList;
        }

        public List<FaultType> getFaultTypeList() {
            return faultTypeList;
        }

        public void setFaultRepairList(List<Record> faultRepairList) {
            this.faultRepairList = faultRepairList;
        }

        public void setFaultTypeList(List<FaultType> faultTypeList) {
            this.faultTypeList = faultTypeList;
        }
    }

    // 故障维修记录
    public static class Record {
        private String address;
        /**
         * createdTime is kept as a String and never parsed, so ordering records by it depends on
         * the text format.
         */
        private String createdTime;
        private String deviceName;
        private String deviceType;
        /**
         * faultTypes and imageName are lists of plain strings, so a record holds names rather than
         * FaultType objects or files.
         */
        private List<String> faultTypes;
        private List<String> imageName;
        private String phone;
        private String remark;
        private String serviceId;
        /**
         * state is kept as a raw int with no constants or checks, so getState returns whatever
         * value was set.
         */
        private int state;
        private String username;

        public String getAddress() {
            return address;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public List<String> getFaultTypes() {
            return faultTypes;
        }

        public List<String> getImageName() {
            return imageName;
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

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getFaultTypes.
         */
        public void setFaultTypes(List<String> faultTypes) {
            this.faultTypes = faultTypes;
        }

        public void setImageName(List<String> imageName) {
            this.imageName = imageName;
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
    }

    // 故障大类名
    public static class FaultType {
        private String faultDescribe;
        /**
         * faultNumber is a String and timestamp is a long, and each getter returns exactly what
         * its setter stored.
         */
        private String faultNumber;
        private String id;
        /**
         * Defaults to 0 until set, and that cannot be told apart from a real zero time.
         */
        private long timestamp;

        public String getFaultDescribe() {
            return faultDescribe;
        }

        public String getFaultNumber() {
            return faultNumber;
        }

        public String getId() {
            return id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setFaultDescribe(String faultDescribe) {
            this.faultDescribe = faultDescribe;
        }

        public void setFaultNumber(String faultNumber) {
            this.faultNumber = faultNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
