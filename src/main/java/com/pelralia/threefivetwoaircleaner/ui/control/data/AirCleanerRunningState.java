/*
 * Holds the live status of an air cleaner for the control screen, filled from a Device snapshot.
 * update(Device) copies the common fields, and updateG30 runs it first and then adds CO2,
 * temperature, humidity and ptc, which the plain update leaves untouched. The five-argument update
 * overwrites only pm25, speed, mode, time and lock, so power, light, filter and detector state
 * keep their last values.
 */
package com.pelralia.threefivetwoaircleaner.ui.control.data;

import com.pelralia.threefivetwoaircleaner.model.Device;

public class AirCleanerRunningState {
    private boolean mIsInDetectorMode;
    private boolean power;
    private int co2;
    private int filterType;
    private int humidity;
    private boolean lock;
    private boolean light;
    private int mode;
    private int pm25;
    private int ptc;
    private int speed;
    private int temp;
    private int time;

    public int getCo2() {
        return co2;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getMode() {
        return mode;
    }

    public int getPm25() {
        return pm25;
    }

    public int getPtc() {
        return ptc;
    }

    public int getSpeed() {
        return speed;
    }

    public int getTemp() {
        return temp;
    }

    public int getTime() {
        return time;
    }

    public boolean isInDetectorMode() {
        return mIsInDetectorMode;
    }

    public boolean isLight() {
        return light;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isPower() {
        return power;
    }

    /**
     * Returns this so it can be chained with setHumidity, setPtc and setTemp; the other setters
     * return nothing.
     */
    public AirCleanerRunningState setCo2(int co2) {
        this.co2 = co2;
        return this;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public AirCleanerRunningState setHumidity(int humidity) {
        this.humidity = humidity;
        return this;
    }

    public void setInDetectorMode(boolean inDetectorMode) {
        mIsInDetectorMode = inDetectorMode;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public AirCleanerRunningState setPtc(int ptc) {
        this.ptc = ptc;
        return this;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public AirCleanerRunningState setTemp(int temp) {
        this.temp = temp;
        return this;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Overwrites every common field from the device except co2, temp, humidity and ptc, which keep
     * their earlier values unless updateG30 is used.
     */
    public void update(Device device) {
        // Any nonzero child-lock value counts as locked.
        switch (device.getCompanyCode()) {
            case -15:
                lock = device.getAcChildLock() != 0;
                break;
            default:
                lock = device.getAcChildLock() != 0;
                break;
        }
        speed = device.getAcWindSpeed();
        mode = device.getAcMode();
        time = device.getAcTimer();
        // Power and light count as on only when the device reports exactly 1; any other value
        // reads as off.
        power = device.getAcSwitchState() == 1;
        filterType = device.getFilterType();
        light = device.getAcLightState() == 1;
        pm25 = device.getPm();
        mIsInDetectorMode = device.isDetectorModeOpen();
    }

    public void updateG30(Device device) {
        // Calling update first gives the G30 path all the common fields too, and the sensor fields
        // are set after it.
        update(device);
        co2 = device.getCo2();
        temp = device.getTemperature();
        humidity = device.getHumidity();
        ptc = device.getPtc();
    }

    /**
     * Takes values the caller has already decoded, so lock is used as given rather than derived
     * from a child-lock code.
     */
    public void update(int pm25, int speed, int mode, int time, boolean lock){
        this.pm25 = pm25;
        this.speed = speed;
        this.mode = mode;
        this.time = time;
        this.lock = lock;
    }
}
