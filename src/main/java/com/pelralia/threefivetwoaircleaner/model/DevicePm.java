/*
 * Groups the Pm readings of one device under its numeric mac address. The list starts empty, and
 * setPmList replaces it with the caller's own list rather than a copy.
 */
package com.pelralia.threefivetwoaircleaner.model;

import java.util.ArrayList;
import java.util.List;

public class DevicePm {

    private long macAddress;
    private List<Pm> pmList = new ArrayList<>();

    public DevicePm() {
    }

    public long getMacAddress() {
        return macAddress;
    }

    public List<Pm> getPmList() {
        return pmList;
    }

    public void setMacAddress(long macAddress) {
        this.macAddress = macAddress;
    }

    public void setPmList(List<Pm> pmList) {
        this.pmList = pmList;
    }
}
