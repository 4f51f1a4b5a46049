package com.pelralia.threefivetwoaircleaner.domain;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One after-sales repair request of the user, as the server lists it. The list screen reads some
 * values under other names; those getters say which value they return.
 */
public class RepairRecord {

    private String id;
    private String name;
    private String phone;
    private String state;
    private String address;
    private long time;
    private String fault;
    private String description;
    private String message;
    private String mac;
    private String repairman;

    public void setId(String id) { this.id = id; }
    /** The request id. */
    public String getCode() { return id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public void setState(String state) { this.state = state; }
    /** The request state, e.g. "1" submitted, "5" done. */
    public String getStatus() { return state; }

    public void setAddress(String address) { this.address = address; }

    public void setTime(long time) { this.time = time; }
    /** The request time in epoch milliseconds, as text. */
    public String getTime() { return String.valueOf(time); }
    /** The request time as "yyyy-MM-dd HH:mm". */
    public String getTimeText() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)); }

    public void setFault(String fault) { this.fault = fault; }
    /** The fault found. */
    public String getFaultCause() { return fault; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public void setMessage(String message) { this.message = message; }
    /** The repair message. */
    public String getSolution() { return message; }

    public void setMac(String mac) { this.mac = mac; }

    public void setRepairman(String repairman) { this.repairman = repairman; }
    /** The repairman's note. */
    public String getRemark() { return repairman; }
}
