/*
 * Models a device-list response whose entries, DataItem, carry mostly strings and convert into the
 * app's Device model through toDevice. Location holds a coordinates array with a type string, and
 * separately holds longitude and latitude; toDevice reads only the latter pair. toDevice returns
 * either a fully populated Device or null, so callers iterating getData must skip null results.
 */
package com.pelralia.threefivetwoaircleaner.network.http.device.model;

import com.pelralia.threefivetwoaircleaner.network.NetworkUtils;
import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.base.HttpResult;

import java.util.List;

public class GetDevicesResult extends HttpResult {

    private List<DataItem> data;

    public List<DataItem> getData() {
        return data;
    }

    public void setData(List<DataItem> data) {
        this.data = data;
    }

    /**
     * Position block of an entry. The getter and setter of coordinates pass the same array
     * instance through, with no copy.
     */
    public static class Location{

        private double[] coordinates;
        private String type;
        /**
         * These primitives stay 0 unless set, and toDevice copies that 0 into Device as it is.
         */
        private double longitude;
        private double latitude;

        public double[] getCoordinates() {
            return coordinates;
        }

        public String getType() {
            return type;
        }

        public void setCoordinates(double[] coordinates) {
            this.coordinates = coordinates;
        }

        public void setType(String type) {
            this.type = type;
        }

		public double getLongitude() {
			return longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

    }

    /**
     * One bound device as the response lists it. companyCode, deviceType and authCode are
     * hexadecimal strings that toDevice parses.
     */
    public static class DataItem {

        private boolean share;
        private boolean shared;
        private String authCode;
        private String city;
        private String companyCode;
        private String deviceName;
        private String deviceType;
        private String label;
        private String macAddress;
        private String province;
        private String district;
        private String shareSource;
        private String username;
        /**
         * Optional. When it is null, toDevice leaves the Device coordinates untouched.
         */
        private Location location;
        //是否处于联网状态
        private boolean link;

        /**
         * Builds the Device field by field inside one try block. Any failure discards the
         * partially built object, prints the stack trace and returns null. Failures include a null
         * or non-hex code string and any exception from NetworkUtils.macStringToLong.
         */
        public Device toDevice(){
            Device device = null;
            try {
                device = new Device();
                device.setMacAddress(NetworkUtils.macStringToLong(macAddress));
                // The Device token is taken from username.
                device.setToken(username);
                // Each code is parsed in base 16 and cast to byte, keeping only the low 8 bits:
                // "0A" gives 10, while "FF" gives 255, which becomes -1.
                device.setCompanyCode((byte)Integer.parseInt(companyCode, 16));
                device.setDeviceType((byte)Integer.parseInt(deviceType, 16));
                // authCode stays a full int: "1F" gives 31. A hex value above Integer.MAX_VALUE
                // throws, which makes the whole result null.
                device.setAuthCode(Integer.valueOf(authCode, 16));
                device.setDeviceName(deviceName);
                device.setDeviceName(deviceName);
                device.setLabel(label);
                device.setShare(share);
                device.setShared(shared);
                device.setShareSource(shareSource);
                device.setProvince(province);
                device.setCity(city);
                device.setDistrict(district);
                if(location != null) {
                	device.setLng(location.getLongitude());
                	device.setLat(location.getLatitude());
                }
                // link is a primitive, so when it was never set it arrives in Device as false.
                device.setLink(link);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return device;
        }

        public String getAuthCode() {
            return authCode;
        }

        public String getCity() {
            return city;
        }

        public String getCompanyCode() {
            return companyCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public Location getLocation() {
            return location;
        }

        public void setLocation(Location location) {
            this.location = location;
        }

        public String getLabel() {
            return label;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public String getProvince() {
            return province;
        }

        public String getDistrict() {
            return district;
        }

        public String getShareSource() {
            return shareSource;
        }

        public String getUsername() {
            return username;
        }

        public boolean isShare() {
            return share;
        }

        public boolean isShared() {
            return shared;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setShare(boolean share) {
            this.share = share;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public void setShareSource(String shareSource) {
            this.shareSource = shareSource;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public boolean isLink() {
			return link;
		}

		public void setLink(boolean link) {
			this.link = link;
		}
    }
}
