/*
 * Models another device-list response in which each DataBean entry describes one user's binding to
 * a device. Each entry nests the full DeviceBean record and the owning UserBean. The classes are
 * plain holders filled through setters; nothing here converts them to Device or keeps the copies
 * of deviceType, macAddress, id and timestamp in DataBean and DeviceBean consistent. Many fields
 * are typed Object, so their runtime type depends on whatever fills them, and callers must test it
 * before casting. UserBean alone has a factory, objectFromData, which builds an instance from a
 * string through Gson.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import com.google.gson.Gson;

import java.util.List;

public class GetDevicesResult1  extends HttpResult {
    /**
     * Null until setData runs, so a missing list and an empty list are different states for
     * callers.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this result.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the list. The primitives pmLimitActivated, share and timestamp read false or 0
     * when never set, while the reference fields read null.
     */
    public static class DataBean {

        /**
         * Declared Object rather than a number or a string, so the getter gives no type guarantee.
         */
        private Object createTime;
        private DeviceBean device;
        private String deviceName;
        private String deviceType;
        private String id;
        private String label;
        /**
         * Untyped like createTime; the value comes back exactly as it was stored.
         */
        private Object lastOperation;
        /**
         * linked is untyped here, whereas GetDevicesResult.DataItem keeps a boolean link that is
         * copied into Device.
         */
        private Object linked;
        private String macAddress;
        private Object parent;
        /**
         * These two fields use the same key names that EditDeviceRequest.pmLimit writes. Here the
         * flag is a boolean, while that request sends it as the string true or false, and the
         * value is kept as a string rather than a number.
         */
        private boolean pmLimitActivated;
        private String pmLimitValue;
        private boolean share;
        /**
         * Kept as a long; the code assigns no unit to it.
         */
        private long timestamp;
        /**
         * Nested owner record; it reads null when never set.
         */
        private UserBean user;

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns the nested record itself, so changes made through it show in this DataBean.
         */
        public DeviceBean getDevice() {
            return device;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        /**
         * The device name exists only at this level because DeviceBean has no such field, so read
         * it from here.
         */
        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        /**
         * The entry's own id, distinct from device.getId() and user.getId(); all three are
         * strings.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Object getLastOperation() {
            return lastOperation;
        }

        public void setLastOperation(Object lastOperation) {
            this.lastOperation = lastOperation;
        }

        public Object getLinked() {
            return linked;
        }

        public void setLinked(Object linked) {
            this.linked = linked;
        }

        /**
         * Setting this does not change device.getMacAddress(); the two copies are independent.
         */
        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public Object getParent() {
            return parent;
        }

        public void setParent(Object parent) {
            this.parent = parent;
        }

        /**
         * Reads false both when the limit is off and when the field was never set.
         */
        public boolean isPmLimitActivated() {
            return pmLimitActivated;
        }

        public void setPmLimitActivated(boolean pmLimitActivated) {
            this.pmLimitActivated = pmLimitActivated;
        }

        public String getPmLimitValue() {
            return pmLimitValue;
        }

        public void setPmLimitValue(String pmLimitValue) {
            this.pmLimitValue = pmLimitValue;
        }

        public boolean isShare() {
            return share;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        /**
         * Separate from device.getTimestamp() and user.getTimestamp(); reading one tells nothing
         * about the others.
         */
        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Null when the entry carries no owner, so check it before dereferencing.
         */
        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }


        /**
         * Full device record nested in an entry. authCode, companyCode and deviceType are kept as
         * raw strings, whereas GetDevicesResult.DataItem.toDevice parses its fields of the same
         * names as hexadecimal.
         */
        public static class DeviceBean {
            /**
             * activeTime, lastOnlineTime and timestamp are longs while totalOnlineTime is an int,
             * so only the first three take values beyond the int range.
             */
            private long activeTime;
            private String authCode;
            /**
             * city, district, province, street, streetNumber and location are all untyped here,
             * although GetDevicesResult holds city, district and province as strings.
             */
            private Object city;
            private String companyCode;
            /**
             * To this class, deviceLinkage, linkage and linkageMac are opaque strings whose format
             * is never checked.
             */
            private String deviceLinkage;
            private String deviceType;
            private Object district;
            private String id;
            private String lastOnlineIp;
            private long lastOnlineTime;
            private String linkage;
            private String linkageMac;
            private Object location;
            /**
             * Kept as a string; GetDevicesResult passes its macAddress through
             * NetworkUtils.macStringToLong, but nothing here converts it.
             */
            private String macAddress;
            /**
             * Same field name and type as the mcuVersion in GetMcuVersionResult; this class does
             * not parse or compare versions.
             */
            private String mcuVersion;
            /**
             * A primitive, so a value that was never set reads false, the same as offline.
             */
            private boolean online;
            /**
             * Defaults to 0 when unset, which cannot be told apart from an actual 0.
             */
            private int pm;
            private Object province;
            private String softVersion;
            private Object street;
            private Object streetNumber;
            private long timestamp;
            private int totalOnlineTime;

            public long getActiveTime() {
                return activeTime;
            }

            public void setActiveTime(long activeTime) {
                this.activeTime = activeTime;
            }

            public String getAuthCode() {
                return authCode;
            }

            public void setAuthCode(String authCode) {
                this.authCode = authCode;
            }

            public Object getCity() {
                return city;
            }

            public void setCity(Object city) {
                this.city = city;
            }

            public String getCompanyCode() {
                return companyCode;
            }

            public void setCompanyCode(String companyCode) {
                this.companyCode = companyCode;
            }


            public String getDeviceLinkage() {
                return deviceLinkage;
            }

            public void setDeviceLinkage(String deviceLinkage) {
                this.deviceLinkage = deviceLinkage;
            }

            public String getDeviceType() {
                return deviceType;
            }

            public void setDeviceType(String deviceType) {
                this.deviceType = deviceType;
            }

            public Object getDistrict() {
                return district;
            }

            public void setDistrict(Object district) {
                this.district = district;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLastOnlineIp() {
                return lastOnlineIp;
            }

            public void setLastOnlineIp(String lastOnlineIp) {
                this.lastOnlineIp = lastOnlineIp;
            }

            public long getLastOnlineTime() {
                return lastOnlineTime;
            }

            public void setLastOnlineTime(long lastOnlineTime) {
                this.lastOnlineTime = lastOnlineTime;
            }

            public String getLinkage() {
                return linkage;
            }

            public void setLinkage(String linkage) {
                this.linkage = linkage;
            }

            public String getLinkageMac() {
                return linkageMac;
            }

            public void setLinkageMac(String linkageMac) {
                this.linkageMac = linkageMac;
            }

            public Object getLocation() {
                return location;
            }

            public void setLocation(Object location) {
                this.location = location;
            }

            public String getMacAddress() {
                return macAddress;
            }

            public void setMacAddress(String macAddress) {
                this.macAddress = macAddress;
            }

            public String getMcuVersion() {
                return mcuVersion;
            }

            public void setMcuVersion(String mcuVersion) {
                this.mcuVersion = mcuVersion;
            }

            public boolean isOnline() {
                return online;
            }

            public void setOnline(boolean online) {
                this.online = online;
            }

            public int getPm() {
                return pm;
            }

            public void setPm(int pm) {
                this.pm = pm;
            }

            public Object getProvince() {
                return province;
            }

            public void setProvince(Object province) {
                this.province = province;
            }

            public String getSoftVersion() {
                return softVersion;
            }

            public void setSoftVersion(String softVersion) {
                this.softVersion = softVersion;
            }

            public Object getStreet() {
                return street;
            }

            public void setStreet(Object street) {
                this.street = street;
            }

            public Object getStreetNumber() {
                return streetNumber;
            }

            public void setStreetNumber(Object streetNumber) {
                this.streetNumber = streetNumber;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public int getTotalOnlineTime() {
                return totalOnlineTime;
            }

            public void setTotalOnlineTime(int totalOnlineTime) {
                this.totalOnlineTime = totalOnlineTime;
            }
        }

        /**
         * Owner account nested in an entry. Apart from id, appType, loginCount and timestamp,
         * every field is an untyped Object, including password and phone.
         */
        public static class UserBean {


            private Object address;
            private Object age;
            /**
             * An int here, while FindPasswordRequest sends appType as a string.
             */
            private int appType;
            private Object appVersion;
            private Object createTime;
            private Object email;
            private String id;
            private Object imageName;
            private Object job;
            private Object lastLoginIp;
            private Object lastLoginTime;
            private Object location;
            /**
             * Reads 0 when never set.
             */
            private int loginCount;
            private Object nickName;
            private Object osVersion;
            private Object password;
            private Object phone;
            private Object sex;
            private long timestamp;
            private Object updateTime;
            private Object username;

            /**
             * Creates a fresh Gson on each call and returns whatever its fromJson gives for the
             * string and UserBean.class. No exception is caught here, so any failure from fromJson
             * reaches the caller.
             */
            public static UserBean objectFromData(String str) {

                return new Gson().fromJson(str, UserBean.class);
            }


            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public Object getAge() {
                return age;
            }

            public void setAge(Object age) {
                this.age = age;
            }

            public int getAppType() {
                return appType;
            }

            public void setAppType(int appType) {
                this.appType = appType;
            }

            public Object getAppVersion() {
                return appVersion;
            }

            public void setAppVersion(Object appVersion) {
                this.appVersion = appVersion;
            }

            public Object getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Object createTime) {
                this.createTime = createTime;
            }

            public Object getEmail() {
                return email;
            }

            public void setEmail(Object email) {
                this.email = email;
            }

            public String getId() {
                return id;
            }

            /**
             * The only String-typed identity in UserBean, because username is an Object.
             */
            public void setId(String id) {
                this.id = id;
            }

            public Object getImageName() {
                return imageName;
            }

            public void setImageName(Object imageName) {
                this.imageName = imageName;
            }

            public Object getJob() {
                return job;
            }

            public void setJob(Object job) {
                this.job = job;
            }

            public Object getLastLoginIp() {
                return lastLoginIp;
            }

            public void setLastLoginIp(Object lastLoginIp) {
                this.lastLoginIp = lastLoginIp;
            }

            public Object getLastLoginTime() {
                return lastLoginTime;
            }

            public void setLastLoginTime(Object lastLoginTime) {
                this.lastLoginTime = lastLoginTime;
            }

            public Object getLocation() {
                return location;
            }

            public void setLocation(Object location) {
                this.location = location;
            }

            public int getLoginCount() {
                return loginCount;
            }

            public void setLoginCount(int loginCount) {
                this.loginCount = loginCount;
            }

            public Object getNickName() {
                return nickName;
            }

            public void setNickName(Object nickName) {
                this.nickName = nickName;
            }

            public Object getOsVersion() {
                return osVersion;
            }

            public void setOsVersion(Object osVersion) {
                this.osVersion = osVersion;
            }

            public Object getPassword() {
                return password;
            }

            public void setPassword(Object password) {
                this.password = password;
            }

            public Object getPhone() {
                return phone;
            }

            public void setPhone(Object phone) {
                this.phone = phone;
            }

            public Object getSex() {
                return sex;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            /**
             * A long like the timestamps of DataBean and DeviceBean; the three are stored
             * independently.
             */
            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Untyped here, unlike GetDevicesResult.DataItem, whose username is a string that
             * toDevice copies into Device as the token.
             */
            public Object getUsername() {
                return username;
            }

            public void setUsername(Object username) {
                this.username = username;
            }
        }
    }
}
