/*
 * Holds a network's ssid and password, with equality based on the ssid alone.
 */
package com.pelralia.threefivetwoaircleaner.model;

public class Wifi {

    private String ssid;
    private String pwd;

    public Wifi() {
    }

    public Wifi(String ssid, String pwd) {
        this.ssid = ssid;
        this.pwd = pwd;
    }

    //只比较ssid
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || Wifi.class != o.getClass())
            return false;
        Wifi old = (Wifi) o;
        return !(ssid != null ? !ssid.equals(old.ssid) : old.ssid != null);
    }

    public String getPwd() {
        return pwd;
    }

    public String getSsid() {
        return ssid;
    }

    /**
     * Hashes only the ssid, matching equals. In a HashSet, Wifi("home","a") and Wifi("home","b")
     * count as one, and the one added first keeps its password.
     */
    @Override
    public int hashCode() {
        return ssid != null ? ssid.hashCode() : 0;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
