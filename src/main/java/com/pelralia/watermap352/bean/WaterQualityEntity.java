/*
 * One surface-water quality point (a city or a province) as read by Gson from the static JSON
 * files: its name, the number of monitoring points, its position and the share in percent of
 * each grade I to VI and of black, smelly water. A Java class so that Kotlin callers can use both
 * property syntax and the getters.
 */
package com.pelralia.watermap352.bean;

public class WaterQualityEntity {

    private String name;
    private int count;
    /**
     * Kept as strings, as the JSON gives them; the map screen overwrites them when it places a
     * marker copy.
     */
    private String latitude;
    private String longitude;
    private double I;
    private double II;
    private double III;
    private double IV;
    private double V;
    private double VI;
    private double bad;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getI() {
        return I;
    }

    public double getII() {
        return II;
    }

    public double getIII() {
        return III;
    }

    public double getIV() {
        return IV;
    }

    public double getV() {
        return V;
    }

    public double getVI() {
        return VI;
    }

    public double getBad() {
        return bad;
    }
}
