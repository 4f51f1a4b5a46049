/*
 * Holds the settings-page view of a G30 device: lock, name, timer choice, filter list and
 * firmware-update state. update fills lock, name, time, versionUpdate and latestVersion from a
 * Device and an optional MCU-version result, while filterList, filterNotice and mac change only
 * through their setters.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.model.Filter;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;
import com.pelralia.threefivetwoaircleaner.widget.HourPopup;

import java.util.ArrayList;
import java.util.List;

public class G30Setting {
    private boolean filterNotice = false;
    /**
     * Starts as an empty list, so getFilterList returns a non-null list until setFilterList is
     * called.
     */
    private List<Filter> filterList = new ArrayList<>();
    private String latestVersion;
    private boolean lock;
    private String mac;
    private String name;
    private int time;
    private boolean versionUpdate;


    public List<Filter> getFilterList() {
        return filterList;
    }

    public String getLatestVersion() {
        return latestVersion;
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

    public boolean isFilterNotice() {
        return filterNotice;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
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
        // Any nonzero child-lock value counts as locked.
        switch (device.getCompanyCode()){
            case -15:
                lock = device.getAcChildLock() != 0;
                break;
            default:
                lock = device.getAcChildLock() != 0;
                break;
        }
        name = device.getDeviceName();
        time = device.getAcTimer();
        // map the timer value to its option index, counted from the end
        for (int i = 0; i < HourPopup.HOUR_OPTIONS.length; i++) {
            if (time == HourPopup.HOUR_OPTIONS[i]) {
                // Example: with five options and a timer equal to the option at index 0, time
                // becomes 5 - 1 - 0 = 4. A timer that matches no option is left as the raw value.
                time = HourPopup.HOUR_OPTIONS.length - 1 - i;
                break;
            }
        }
        // A null result always gives false; otherwise the device's current and new versions are
        // checked together with the result's new version.
        versionUpdate = getMcuVersionResult != null && VersionUtil.isVersionUpdatable(device.getCurrentMcuVersion(), device.getNewMcuVersion(), getMcuVersionResult.getNewMcuVersion());
        // Taken from the device whether or not an update is available.
        latestVersion = device.getNewMcuVersion();
    }
}
