/*
 * Holds one city's name, air quality index, position among all cities and last update time as a
 * plain bean. The all-args constructor fills every field in one call, while the empty one leaves
 * id null and the numbers at 0.
 */
package com.pelralia.threefivetwoaircleaner.model;

//城市管理bean

public class CityManager {

    private Long id;
    private String cityName;
    //城市空气质量指数
    private int AQI;
    //城市在所有城市中的位置
    private int order;
    //城市信息更新时间
    private long updateTime;

    public CityManager() {
    }

    public CityManager(Long id, String cityName, int AQI, int order, long updateTime) {
        this.id = id;
        this.cityName = cityName;
        this.AQI = AQI;
        this.order = order;
        this.updateTime = updateTime;
    }

    public int getAQI() {
        return this.AQI;
    }
    public void setAQI(int AQI) {
        this.AQI = AQI;
    }
    public String getCityName() {
        return this.cityName;
    }
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
    public Long getId() {
        return this.id;
    }
    /**
     * Two setId overloads exist. A primitive long argument picks this one and is boxed, while a
     * Long, including null, goes to the overload below.
     */
    public void setId(long id) {
        this.id = id;
    }
    public int getOrder() {
        return this.order;
    }
    public void setOrder(int order) {
        this.order = order;
    }
    public long getUpdateTime() {
        return this.updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
