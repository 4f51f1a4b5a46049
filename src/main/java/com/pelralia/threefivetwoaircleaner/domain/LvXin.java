/*
 * Holds one stored filter row as plain fields with getters and setters and no logic, so each value
 * reads back as last set, with 0 or null until then. The macAddress, brand, serialNum, position
 * and description fields match the form fields AddFilterTask posts when a filter is added.
 * username, synced, deleted and lastOperation can be set here but have no getter in this class.
 */
package com.pelralia.threefivetwoaircleaner.domain;

/**
 * A filter (滤芯) the user registered, from t_lvxin.
 */
public class LvXin {

    /**
     * Row id; 0 until set, since an int field starts at 0.
     */
    private int id;
    private String username;
    private String macAddress;
    private String brand;
    private String serialNum;
    private int filterLife;
    private String position;
    private String description;
    private int synced;
    private int deleted;
    private long lastOperation;
    /**
     * An int code kept exactly as given; no value is checked or limited here.
     */
    private int operationType;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public void setUsername(String username) { this.username = username; }

    public String getMacAddress() { return macAddress; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }

    public String getSerialNum() { return serialNum; }
    public void setSerialNum(String serialNum) { this.serialNum = serialNum; }

    public int getFilterLife() { return filterLife; }
    public void setFilterLife(int filterLife) { this.filterLife = filterLife; }

    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public void setSynced(int synced) { this.synced = synced; }

    public void setDeleted(int deleted) { this.deleted = deleted; }

    public void setLastOperation(long lastOperation) { this.lastOperation = lastOperation; }

    public int getOperationType() { return operationType; }
    public void setOperationType(int operationType) { this.operationType = operationType; }
}
