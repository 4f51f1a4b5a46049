/*
 * Holds the settings-page view of an air cleaner: lock, backlight, linkage, name, timer choice,
 * filter list and firmware-update state. update pulls most of these from a Device plus an optional
 * MCU-version lookup result, while filterList, filterNotice and mac are set only through their
 * setters. The stored time is not the raw timer; when the timer matches an HourPopup option, it
 * holds that option's position counted from the end of the list.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.widget.HourPopup;

import java.util.ArrayList;
import java.util.List;

public class AirCleanerSetting {
    private int backLight;
    private boolean detectorModeOpen;
    private boolean filterNotice = false;
    /**
     * Starts as an empty list so it can be read before setFilterList; setFilterList stores the
     * reference it is given.
     */
    private List<Filter> filterList = new ArrayList<>();
    private String latestVersion;
    private boolean linkage;
    private String linkageName;
    private boolean lock;
    private String mac;
    private String name;
    private int time;
    private boolean versionUpdate;

    public int getBackLight() {
        return backLight;
    }

    public List<Filter> getFilterList() {
        return filterList;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getTime() {
        return time;
    }

    public boolean isDetectorModeOpen() {
        return detectorModeOpen;
    }

    public boolean isFilterNotice() {
        return filterNotice;
    }

    public boolean isLinkage() {
        return linkage;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    public void setBackLight(int backLight) {
        this.backLight = backLight;
    }

    public void setDetectorModeOpen(boolean detectorModeOpen) {
        this.detectorModeOpen = detectorModeOpen;
    }

    public void setFilterList(List<Filter> filterList) {
        this.filterList = filterList;
    }

    public void setFilterNotice(boolean filterNotice) {
        this.filterNotice = filterNotice;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setVersionUpdate(boolean versionUpdate) {
        this.versionUpdate = versionUpdate;
    }

    public void update(Device device, GetMcuVersionResult getMcuVersionResult){
        switch (device.getCompanyCode()){
            case -15:
                lock = device.getAcChildLock() != 0;
                break;
            default:
                lock = device.getAcChildLock() != 0;
                break;
        }
        backLight = device.getBackLight();
        // Linkage is on only for a value of exactly 1, and linkageName is filled from
        // getLinkageMac.
        linkage = device.getLinkage() == 1;
        linkageName = device.getLinkageMac();
        name = device.getDeviceName();

        time = device.getAcTimer();
        // map the timer value to its option index, counted from the end
        for (int i = 0; i < HourPopup.HOUR_OPTIONS.length; i++) {
            if (time == HourPopup.HOUR_OPTIONS[i]) {
                // Example: with four options and a timer equal to the option at index 1, time
                // becomes 4 - 1 - 1 = 2. If no option matches, the loop ends without a break and
                // time keeps the raw timer value.
                time = HourPopup.HOUR_OPTIONS.length - 1 - i;
                break;
            }
        }
        // Device type 2 compares only the device's current and new versions; every other type also
        // needs the lookup result, and a null result means no update.
        if(device.getDeviceType() == 2){
            versionUpdate = VersionUtil.isUpdateAvailable(device.getCurrentMcuVersion(), device.getNewMcuVersion());
        } else {
            versionUpdate = getMcuVersionResult != null && VersionUtil.isVersionUpdatable(device.getCurrentMcuVersion(), device.getNewMcuVersion(), getMcuVersionResult.getNewMcuVersion());
        }
        // latestVersion always comes from the device in both branches, even when versionUpdate is
        // false.
        latestVersion = device.getNewMcuVersion();

        setDetectorModeOpen(device.isDetectorModeOpen());
    }
}
