/*
 * Holds the settings-page view of a detector: backlight, linkage, name and firmware-update state.
 * update takes linkage and name from the Device, but it takes the version fields only from the
 * MCU-version lookup result.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

import android.text.TextUtils;

import com.pelralia.threefivetwoaircleaner.model.Device;
import com.pelralia.threefivetwoaircleaner.network.http.device.model.GetMcuVersionResult;
import com.pelralia.threefivetwoaircleaner.ui.control.VersionUtil;

public class DetectorSetting {
    private int backLight;
    private boolean linkage;
    /**
     * Not set by update; it changes only through setLinkageName.
     */
    private String linkageName;
    private String latestVersion;
    private boolean versionUpdate;
    private String name;

    public int getBackLight() {
        return backLight;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getName() {
        return name;
    }

    public boolean isLinkage() {
        return linkage;
    }

    public boolean isVersionUpdate() {
        return versionUpdate;
    }

    public void setBackLight(int backLight) {
        this.backLight = backLight;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setVersionUpdate(boolean versionUpdate) {
        this.versionUpdate = versionUpdate;
    }

    public void update(Device device, boolean getBackLight, GetMcuVersionResult getMcuVersionResult){
        // When getBackLight is false, the earlier backLight value is kept.
        if(getBackLight) {
            backLight = device.getBackLight();
        }
        linkage = device.getLinkage() == 1;
        name = device.getDeviceName();

        // getMcuVersionResult is read without a null check, so callers must pass a result. An
        // empty new version clears latestVersion to an empty string and turns versionUpdate off. A
        // new version with an empty current version keeps latestVersion but still leaves
        // versionUpdate false.
        if(!TextUtils.isEmpty(getMcuVersionResult.getNewMcuVersion())){
            latestVersion = getMcuVersionResult.getNewMcuVersion();
            if(!TextUtils.isEmpty(getMcuVersionResult.getMcuVersoion())){
                versionUpdate = VersionUtil.isUpdateAvailable(getMcuVersionResult.getMcuVersoion(), getMcuVersionResult.getNewMcuVersion());
            } else {
                versionUpdate = false;
            }
        } else {
            versionUpdate = false;
            latestVersion = "";
        }
    }
}
