/*
 * Describes one filter type: its serial, name, brand, date, total life, alarm value, description,
 * position and device type. FilterCategoryManager looks categories up by brand, and the Filter
 * constructor copies brand, position, alarm value and total life from one. Its only constructor
 * reads a Parcel, so outside this package and its subclasses, instances come only through CREATOR.
 */
package com.pelralia.threefivetwoaircleaner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterCategory implements Parcelable{

    //序列号
    private String sn;
    //滤芯名称
    private String name;
    //滤芯品牌
    private String brand;
    //滤芯创建时间
    private long date;
    //滤芯使用总时间
    private int lifeTimeTotal;
    //滤网报警值
    private float alarmValue;
    //滤芯描述
    private String description;
    //滤芯位置
    private int position;
    //设备类型
    private String deviceType;

    /**
     * Reads fields in the order writeToParcel writes them: sn, name, brand, date, total life,
     * alarm value, description, position, deviceType. Changing one side without the other shifts
     * every later value.
     */
    protected FilterCategory(Parcel in) {
        this.sn = in.readString();
        this.name = in.readString();
        this.brand = in.readString();
        this.date = in.readLong();
        this.lifeTimeTotal = in.readInt();
        this.alarmValue = in.readFloat();
        this.description = in.readString();
        this.position = in.readInt();
        this.deviceType = in.readString();
    }

    public float getAlarmValue() {
        return alarmValue;
    }

    public String getBrand() {
        return brand;
    }

    public long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getLifeTimeTotal() {
        return lifeTimeTotal;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public String getSn() {
        return sn;
    }

    public void setAlarmValue(float alarmValue) {
        this.alarmValue = alarmValue;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLifeTimeTotal(int lifeTimeTotal) {
        this.lifeTimeTotal = lifeTimeTotal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fixed field order the Parcel constructor expects. date goes as a long and
     * alarmValue as a float, matching readLong and readFloat there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sn);
        dest.writeString(this.name);
        dest.writeString(this.brand);
        dest.writeLong(this.date);
        dest.writeInt(this.lifeTimeTotal);
        dest.writeFloat(this.alarmValue);
        dest.writeString(this.description);
        dest.writeInt(this.position);
        dest.writeString(this.deviceType);
    }

    /**
     * Rebuilds categories from a Parcel, and is the public way to get an instance, since the
     * constructor is protected.
     */
    public static final Parcelable.Creator<FilterCategory> CREATOR = new Parcelable.Creator<FilterCategory>() {
        @Override
        public FilterCategory createFromParcel(Parcel source) {
            return new FilterCategory(source);
        }

        @Override
        public FilterCategory[] newArray(int size) {
            return new FilterCategory[size];
        }
    };
}
