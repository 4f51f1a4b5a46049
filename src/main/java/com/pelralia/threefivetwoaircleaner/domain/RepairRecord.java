/*
 * Holds one repair request as string fields plus a time kept as a long. The time comes back in two
 * forms: raw epoch milliseconds as text, and a formatted date. The id is a string, like the id
 * that AddSaleServiceTask and CompleteSaleServiceTask send.
 */
package com.pelralia.threefivetwoaircleaner.domain;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One after-sales repair request of the user, as the server lists it.
 */
public class RepairRecord {

    private String id;
    private String name;
    private String phone;
    private String state;
    private String address;
    /**
     * Epoch milliseconds; 0 until set, which getTimeText would show as the start of the epoch
     * moved into the default time zone.
     */
    private long time;
    private String fault;
    private String description;
    private String message;
    private String mac;
    private String repairman;

    public void setId(String id) { this.id = id; }
    public String getId() { return id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    /**
     * Any string is stored; nothing here checks it against the known codes.
     */
    public void setState(String state) { this.state = state; }
    /** The request state, e.g. "1" submitted, "5" done. */
    public String getState() { return state; }

    public void setAddress(String address) { this.address = address; }

    /**
     * getTime turns the long into text with String.valueOf, so 1500000000000 comes back as the
     * digits "1500000000000". getTimeText builds a new SimpleDateFormat on each call, in the
     * default locale and time zone, so the same time can read differently on another device.
     */
    public void setTime(long time) { this.time = time; }
    /** The request time in epoch milliseconds, as text. */
    public String getTime() { return String.valueOf(time); }
    /** The request time as "yyyy-MM-dd HH:mm". */
    public String getTimeText() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)); }

    public void setFault(String fault) { this.fault = fault; }
    public String getFault() { return fault; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public void setMessage(String message) { this.message = message; }
    public String getMessage() { return message; }

    public void setMac(String mac) { this.mac = mac; }

    public void setRepairman(String repairman) { this.repairman = repairman; }
    public String getRepairman() { return repairman; }
}
