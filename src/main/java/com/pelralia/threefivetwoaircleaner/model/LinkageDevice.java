/*
 * Describes one device that can be linked, with its name, label, type, mac, number, a link flag
 * and two threshold-and-speed pairs. The threshold and speed setters return this, so a pair can be
 * set in one chained call, while the other setters return nothing. No setter checks ranges or that
 * the upper values exceed the lower ones.
 */
package com.pelralia.threefivetwoaircleaner.model;

public class LinkageDevice {

    private String deviceName;
    private String label;
    private String deviceType;
    private String macAddress;
    private String number;
    private boolean link;
    private double upperThreshold;
    private int upperSpeed;
    private double lowerThreshold;
    private int lowerSpeed;

    /**
     * All fields start as null, false or 0 until set.
     */
    public LinkageDevice() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLabel() {
        return label;
    }

    public int getLowerSpeed() {
        return lowerSpeed;
    }

    public double getLowerThreshold() {
        return lowerThreshold;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getNumber() {
        return number;
    }

    public int getUpperSpeed() {
        return upperSpeed;
    }

    public double getUpperThreshold() {
        return upperThreshold;
    }

    public boolean isLink() {
        return link;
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

    public void setLink(boolean link) {
        this.link = link;
    }

    /**
     * Chaining example:
     * device.setLowerThreshold(35).setLowerSpeed(1).setUpperThreshold(75).setUpperSpeed(3). Fields
     * left unset stay at 0.
     */
    public LinkageDevice setLowerSpeed(int lowerSpeed) {
        this.lowerSpeed = lowerSpeed;
        return this;
    }

    public LinkageDevice setLowerThreshold(double lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
        return this;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public LinkageDevice setUpperSpeed(int upperSpeed) {
        this.upperSpeed = upperSpeed;
        return this;
    }

    public LinkageDevice setUpperThreshold(double upperThreshold) {
        this.upperThreshold = upperThreshold;
        return this;
    }
}
