package com.pelralia.threefivetwoaircleaner.domain;

import com.pelralia.threefivetwoaircleaner.widget.SlideItemView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the old version: an air box (type 1) or an air cleaner (type 2). The stored part
 * comes from t_device (DeviceDao) or the server list (parseDevices); the state part from the
 * device's UDP/TCP replies (ReceivedDataParser). Several screens read one value under another
 * name; those names are marked "same as".
 */
public class Device {

    // stored in t_device
    private int deviceId;
    private String macAddress;
    private String companyCode;
    private String deviceType;
    private String authCode;
    private String deviceName;
    private String imageName;
    private long lastOperation;
    private int linkage;
    private String refMacAddress;
    private String label;
    private String pmLimitValue;
    private int pmLimitActivated;
    private int type;
    private int operationType;
    private int syncStatus;
    private int deleted;
    private int totalOnlineTime;
    private int lightLevel;
    private String location;
    private String country;
    private String region;
    private String city;
    private String district;
    private String street;
    private String streetNumber;

    // reported by the device
    private int runMode;
    private boolean online;
    private boolean powerOn;
    private boolean favorite;
    private boolean connected;
    private boolean needsSync;
    private int newlyFound;
    private String description;
    private String alias;
    private String remark;
    private String ipAddress;
    private int queryInterval;
    private int pmValue;
    private int workMode;
    private int humidity;
    private int fanSpeed;
    private int remainingMinutes;
    private int childLockState;
    private int lightState;
    private int powerState;
    private int temperature;

    private SlideItemView slideView;

    /**
     * Reads the "list" array of a server answer; an answer that is not such JSON gives an empty
     * list.
     */
    public static List<Device> parseDevices(String json) {
        List<Device> devices = new ArrayList<Device>();
        try {
            JSONArray list = new JSONObject(json).optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                Device device = new Device();
                device.setMacAddress(o.optString("macAddress"));
                device.setCompanyCode(o.optString("companyCode"));
                device.setDeviceType(o.optString("deviceType"));
                device.setAuthCode(o.optString("authCode"));
                device.setDeviceName(o.optString("deviceName"));
                device.setImageName(o.optString("imageName"));
                device.setLastOperation(o.optLong("lastOperation"));
                device.setType(o.optInt("type"));
                device.setRefMacAddress(o.optString("refMacAddress"));
                device.setLabel(o.optString("label"));
                device.setPmLimitValue(o.optString("pmLimitValue"));
                device.setPmLimitActivated(o.optInt("pmLimitActivated"));
                device.setLocation(o.optString("location"));
                devices.add(device);
            }
        } catch (JSONException e) {
            devices.clear();
        }
        return devices;
    }

    public int getDeviceId() { return deviceId; }
    public void setDeviceId(int deviceId) { this.deviceId = deviceId; }
    /** Same as getDeviceId. */
    public int getId() { return deviceId; }

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    /** Same as getMacAddress. */
    public String getMac() { return macAddress; }

    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }

    public String getAuthCode() { return authCode; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }

    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    /** Same as getDeviceName. */
    public String getName() { return deviceName; }

    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }

    public long getLastOperation() { return lastOperation; }
    public void setLastOperation(long lastOperation) { this.lastOperation = lastOperation; }

    /** 1 while the cleaner follows its air box (linked), else 0. */
    public int getLinkage() { return linkage; }
    public void setLinkage(int linkage) { this.linkage = linkage; }
    /**
     * Same as setLinkage: AirCleanerControlActivity's power toggle sends the link command and
     * reads its state back through getLinkage.
     */
    public void setOnOffState(int linkage) { this.linkage = linkage; }

    /** MAC of the air box a cleaner is linked to; empty when none. */
    public String getRefMacAddress() { return refMacAddress; }
    public void setRefMacAddress(String refMacAddress) { this.refMacAddress = refMacAddress; }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    /** Same as getLabel. */
    public String getInfo() { return label; }

    /** The air box's PM2.5 alarm threshold. */
    public String getPmLimitValue() { return pmLimitValue; }
    public void setPmLimitValue(String pmLimitValue) { this.pmLimitValue = pmLimitValue; }
    /** The threshold as the box reports it. */
    public void setPmLimit(int pmLimit) { this.pmLimitValue = String.valueOf(pmLimit); }
    /** Same as getPmLimitValue. */
    public String getAlarmValue() { return pmLimitValue; }

    /** 1 when the air box's PM2.5 alarm is on. */
    public int getPmLimitActivated() { return pmLimitActivated; }
    public void setPmLimitActivated(int pmLimitActivated) { this.pmLimitActivated = pmLimitActivated; }
    /** Same as getPmLimitActivated. */
    public int getAlarmSwitch() { return pmLimitActivated; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    /** Pending change for the server: 0 read, 1 add, 2 update, 3 delete (operation_type). */
    public int getOperationType() { return operationType; }
    public void setOperationType(int operationType) { this.operationType = operationType; }

    /** 1 once the row is in step with the server (is_synch), as DataSyncTask reads it. */
    public int getSyncStatus() { return syncStatus; }
    public void setSyncStatus(int syncStatus) { this.syncStatus = syncStatus; }

    /** 1 when the row is marked deleted (is_deleted). */
    public void setDeleted(int deleted) { this.deleted = deleted; }

    /** Running time: 0-1000 hours, or 65000-65059 for 0-59 minutes. */
    public int getTotalOnlineTime() { return totalOnlineTime; }
    public void setTotalOnlineTime(int totalOnlineTime) { this.totalOnlineTime = totalOnlineTime; }

    /** Light level in lux (air_total_value). */
    public int getLightLevel() { return lightLevel; }
    public void setLightLevel(int lightLevel) { this.lightLevel = lightLevel; }

    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }

    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }

    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }

    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }

    /** 1 when the device reports the debug environment, 0 for production. */
    public int getRunMode() { return runMode; }
    public void setRunMode(int runMode) { this.runMode = runMode; }

    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    /** Whether the device answered on the local network. */
    public boolean isPowerOn() { return powerOn; }
    public void setPowerOn(boolean powerOn) { this.powerOn = powerOn; }

    /** Whether the device's discovery reply has been handled since the last refresh. */
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }

    public boolean isConnected() { return connected; }
    public void setConnected(boolean connected) { this.connected = connected; }

    public void setNeedsSync(boolean needsSync) { this.needsSync = needsSync; }

    /** 1 for a device found on the network that is not yet in the list, else 0. */
    public int getNewlyFound() { return newlyFound; }
    public void setNewlyFound(int newlyFound) { this.newlyFound = newlyFound; }

    /** Newest firmware version offered (reply 0x85). */
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }

    /** Firmware version the device runs (reply 0x62). */
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    /** Same as getRemark. */
    public String getTitle() { return remark; }
    /** Same as getRemark. */
    public String getStatusText() { return remark; }

    /** The device's IP address on the local network. */
    public String getIpAddress() { return ipAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }

    /** Seconds between status queries the device asks for. */
    public int getQueryInterval() { return queryInterval; }
    public void setQueryInterval(short queryInterval) { this.queryInterval = queryInterval; }

    /** PM2.5 measured by the air box; a cleaner's "pm average" reply carries its fan gear 1-6. */
    public int getPmValue() { return pmValue; }
    public void setPmValue(int pmValue) { this.pmValue = pmValue; }
    /** Same as getPmValue. */
    public int getPm() { return pmValue; }
    /** Same as getPmValue: AirCleanerControlHandler shows a cleaner's fan gear 1-6 from it. */
    public int getWindSpeed() { return pmValue; }

    /** 1-3 automatic modes, 4 manual. */
    public int getWorkMode() { return workMode; }
    /** Same as the work mode: the sensor and full status replies carry the mode 1-4. */
    public void setSensorValue(int workMode) { this.workMode = workMode; }

    /** The 0x54 reply: 0, 1, 2, 3, 5 or 8. */
    public int getHumidity() { return humidity; }
    public void setHumidity(int humidity) { this.humidity = humidity; }
    /** Same as getHumidity: AirCleanerControlHandler's timer text takes the values 0-8 of 0x54. */
    public int getTimerState() { return humidity; }

    /** The 0x5a reply (two bytes). */
    public void setFanSpeed(int fanSpeed) { this.fanSpeed = fanSpeed; }

    public int getRemainingMinutes() { return remainingMinutes; }

    public int getChildLockState() { return childLockState; }
    /** Same as the child lock state, which AirCleanerControlActivity reads as getMode. */
    public void setMode(int childLockState) { this.childLockState = childLockState; }
    /** Same as getChildLockState. */
    public int getMode() { return childLockState; }

    public int getLightState() { return lightState; }
    /** Same as the light state, which AirCleanerControlActivity reads as getFilterLife. */
    public void setFilterLife(int lightState) { this.lightState = lightState; }
    /** Same as getLightState. */
    public int getFilterLife() { return lightState; }

    public int getPowerState() { return powerState; }
    /** Same as the power state, which AirCleanerControlActivity reads as getTimerMinutes. */
    public void setTimerMinutes(int powerState) { this.powerState = powerState; }
    /** Same as getPowerState. */
    public int getTimerMinutes() { return powerState; }

    public void setTemperature(int temperature) { this.temperature = temperature; }

    /** The list row showing this device. */
    public SlideItemView getSlideView() { return slideView; }
    public void setSlideView(SlideItemView slideView) { this.slideView = slideView; }
}
