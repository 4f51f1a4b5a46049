/*
 * One row of the city drawer: the city name, its AQI and whether it is the located city.
 */
package com.pelralia.watermap352.ui.air.model;

public class DrawerSwipeModel {
    public String name;
    public int aqi;
    public boolean isLocation;
}
