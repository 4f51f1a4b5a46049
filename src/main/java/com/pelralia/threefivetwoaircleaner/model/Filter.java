/*
 * Describes one filter fitted to a device: its mac, brand, serial number, position and life
 * values. The category-derived fields are copied from a FilterCategory when the filter is created.
 * It is Parcelable so it can travel between Android components, and writeToParcel and the Parcel
 * constructor must share one field order. percent starts at 0 because the constructor does not set
 * it, and it has a chaining setter.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {

    //设备mac地址
    private String macAddress;
    //滤芯品牌
    private String brand;
    //唯一编码
    private String serialNum;
    //滤芯使用时间
    private int filterLife;
    //滤网位置
    private int position;
    //滤芯使用总时间
    private int lifeTimeTotal;
    //滤芯使用时间百分比
    private int percent;
    //滤网报警值
    private float alarmValue;

    /**
     * Copies brand, position, alarm value and total life from the category, so later changes to
     * the category do not reach this filter. A null category throws NullPointerException, and
     * filterLife starts at 0.
     */
    public Filter(FilterCategory category, String serialNumber, String mac) {
        macAddress = mac;
        brand = category.getBrand();
        serialNum = serialNumber;
        filterLife = 0;
        position = category.getPosition();
        alarmValue = category.getAlarmValue();
        lifeTimeTotal = category.getLifeTimeTotal();
    }

    public float getAlarmValue() {
        return alarmValue;
    }

    public String getBrand() {
        return brand;
    }

    public int getFilterLife() {
        return filterLife;
    }

    public int getLifeTimeTotal() {
        return lifeTimeTotal;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPercent() {
        return percent;
    }

    public int getPosition() {
        return position;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setAlarmValue(float alarmValue) {
        this.alarmValue = alarmValue;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setFilterLife(int filterLife) {
        this.filterLife = filterLife;
    }

    public void setLifeTimeTotal(int lifeTimeTotal) {
        this.lifeTimeTotal = lifeTimeTotal;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /**
     * Returns this so the call can be chained, as in new Filter(category, sn, mac).setPercent(40).
     */
    public Filter setPercent(int percent) {
        this.percent = percent;
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    @Override
    public String toString() {
        return "Filter{" +
                "macAddress='" + macAddress + '\'' +
                ", brand='" + brand + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", filterLife=" + filterLife +
                ", position=" + position +
                ", lifeTimeTotal=" + lifeTimeTotal +
                ", percent=" + percent +
                ", alarmValue=" + alarmValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field order above, with alarmValue before percent. The
     * Parcel constructor follows this write order, and both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.macAddress);
        dest.writeString(this.brand);
        dest.writeString(this.serialNum);
        dest.writeInt(this.filterLife);
        dest.writeInt(this.position);
        dest.writeInt(this.lifeTimeTotal);
        dest.writeFloat(this.alarmValue);
        dest.writeInt(this.percent);
    }

    /**
     * Reads back in the order writeToParcel wrote, so each value lands in the field it came from.
     */
    protected Filter(Parcel in) {
        this.macAddress = in.readString();
        this.brand = in.readString();
        this.serialNum = in.readString();
        this.filterLife = in.readInt();
        this.position = in.readInt();
        this.lifeTimeTotal = in.readInt();
        this.alarmValue = in.readFloat();
        this.percent = in.readInt();
    }

    /**
     * Lets Android rebuild a Filter, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
