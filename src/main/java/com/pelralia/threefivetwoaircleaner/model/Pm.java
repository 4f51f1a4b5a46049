/*
 * Holds one reading for a device: its numeric mac, a phone, pm, co2, temperature and humidity
 * values, and the creation time. The all-args constructor sets every field at once. id is a Long,
 * so a reading can exist with no id. DevicePm groups these readings by mac.
 */
package com.pelralia.threefivetwoaircleaner.model;

public class Pm {

    private Long id;
    private long mac;
    private String phone;
    private int pm;
    private int co2;
    private int temperature;
    private int humidity;
    private long createTime;

    public Pm() {
    }

    public Pm(Long id, long mac, String phone, int pm, int co2, int temperature, int humidity, long createTime) {
        this.id = id;
        this.mac = mac;
        this.phone = phone;
        this.pm = pm;
        this.co2 = co2;
        this.temperature = temperature;
        this.humidity = humidity;
        this.createTime = createTime;
    }

    public int getCo2() {
        return co2;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getHumidity() {
        return humidity;
    }

    public Long getId() {
        return id;
    }

    public long getMac() {
        return mac;
    }

    public String getPhone() {
        return phone;
    }

    public int getPm() {
        return pm;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * setCo2, setHumidity and setTemperature return this, so a reading can be filled in a chain
     * such as new Pm().setCo2(450).setHumidity(40).setTemperature(22). The other setters return
     * nothing.
     */
    public Pm setCo2(int co2) {
        this.co2 = co2;
        return this;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Pm setHumidity(int humidity) {
        this.humidity = humidity;
        return this;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(long mac) {
        this.mac = mac;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public Pm setTemperature(int temperature) {
        this.temperature = temperature;
        return this;
    }
}
