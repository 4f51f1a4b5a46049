/*
 * Holds a detector's PM2.5 reading and location, which update copies from a Device and overwrites
 * on every call.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

import com.pelralia.threefivetwoaircleaner.model.Device;

public class DetectorRunningState {
    private int pm25;
    private String locate;

    public String getLocate() {
        return locate;
    }

    public int getPm25() {
        return pm25;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void update(Device device) {
        pm25 = device.getPm();
        locate = device.getLocation();
    }
}
