/*
 * Carries one filter category as its caller sets it, with plain assignment and no parsing or
 * checks. serialNum, date, alarmValue and deviceType have setters but no getters here, so only
 * name, brand, lifeTimeTotal, description and position can be read back from this class.
 */
package com.pelralia.threefivetwoaircleaner.domain;

/**
 * One filter category from the server (listFilterCategory).
 */
public class Profile {

    private String serialNum;
    private String name;
    private String brand;
    /**
     * An int held as given; this class does no date conversion.
     */
    private int date;
    private int lifeTimeTotal;
    private int alarmValue;
    private String description;
    private String position;
    /**
     * Kept as a String, while Device keeps its type as an int; the two are not converted here.
     */
    private String deviceType;

    public void setSerialNum(String serialNum) { this.serialNum = serialNum; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }

    public void setDate(int date) { this.date = date; }

    public int getLifeTimeTotal() { return lifeTimeTotal; }
    public void setLifeTimeTotal(int lifeTimeTotal) { this.lifeTimeTotal = lifeTimeTotal; }

    public void setAlarmValue(int alarmValue) { this.alarmValue = alarmValue; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }

    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
}
