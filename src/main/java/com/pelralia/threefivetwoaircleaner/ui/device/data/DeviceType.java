/*
 * Maps a numeric model code to everything the add-device screens show for that model: display
 * name, logo, two direction text resources, a configuration animation, a value group and a stored
 * point type. The constructor picks these fields through a fixed if-chain over codes 1 to 10, and
 * the getters only read them back. The Parcel constructor restores the fields in the order
 * writeToParcel writes them.
 */
package com.pelralia.threefivetwoaircleaner.ui.device.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.threefivetwoaircleaner.R;

public class DeviceType implements Parcelable {
    /**
     * These are the model codes the constructor accepts; some of them also serve as the value
     * group shared by several models.
     */
    public static final int TYPE_G30 = 3;
    public static final int TYPE_G45 = 10;
    public static final int TYPE_M25 = 1;
    public static final int TYPE_X50 = 5;
    public static final int TYPE_X50S = 6;
    public static final int TYPE_X60 = 8;
    public static final int TYPE_X70 = 9;
    public static final int TYPE_X83 = 2;
    public static final int TYPE_X83C = 4;
    public static final int TYPE_X83C_PLUS = 7;

    /**
     * Resource ids: direction1 and direction2 are string resources, gif is a drawable and logo is
     * a mipmap.
     */
    private int direction1;
    private int direction2;
    private int gif;
    private int logo;
    private String name;
    private int pointType;
    /**
     * value groups models: codes 2, 4 and 7 all get TYPE_X83, codes 5, 6, 8 and 9 get TYPE_X50,
     * and codes 3 and 10 get TYPE_G30, so only name tells every model apart.
     */
    private int value;


    /**
     * A code outside 1 to 10 matches no branch, which leaves name null and every int at 0,
     * including value and pointType. For example, new DeviceType(10) gets the G45 name and logo
     * but value 3 and the G30 directions and animation.
     */
    public DeviceType(int pointType) {
        int i = pointType;
        if (i == 1) {
            this.value = TYPE_M25;
            this.name = "M25检测仪";
            this.logo = R.mipmap.adddevice_connect_m25;
            this.direction1 = R.string.add_device_m25_direction_1;
            this.direction2 = R.string.add_device_m25_direction_2;
            this.gif = R.drawable.config_m25;
            this.pointType = 1;
        } else if (i == 2) {
            this.value = TYPE_X83;
            this.name = "X83空气净化器";
            this.logo = R.mipmap.adddevice_connect_x83;
            this.direction1 = R.string.add_device_x83_direction_1;
            this.direction2 = R.string.add_device_x83_direction_2;
            this.gif = R.drawable.config_x83;
            this.pointType = 2;
        } else if (i == 3) {
            this.value = TYPE_G30;
            this.name = "G30新风机";
            this.logo = R.mipmap.adddevice_connect_g30;
            this.direction1 = R.string.add_device_g30_direction_1;
            this.direction2 = R.string.add_device_g30_direction_2;
            this.gif = R.drawable.config_g30;
            this.pointType = 3;
        } else if (i == 4) {
            this.value = TYPE_X83;
            this.name = "X83C空气净化器";
            this.logo = R.mipmap.adddevice_connect_x83c;
            this.direction1 = R.string.add_device_x83_direction_1;
            this.direction2 = R.string.add_device_x83_direction_2;
            this.gif = R.drawable.config_x83;
            this.pointType = 4;
        } else if (i == 5) {
            this.value = TYPE_X50;
            this.name = "X50空气净化器";
            this.logo = R.mipmap.adddevice_connect_x50;
            this.direction1 = R.string.add_device_x50_direction_1;
            this.direction2 = R.string.add_device_x50_direction_2;
            this.gif = R.drawable.config_x50;
            this.pointType = 5;
        } else if (i == 6) {
            this.value = TYPE_X50;
            this.name = "X50S空气净化器";
            this.logo = R.mipmap.adddevice_connect_x50s;
            this.direction1 = R.string.add_device_x50_direction_1;
            this.direction2 = R.string.add_device_x50_direction_2;
            this.gif = R.drawable.config_x50;
            this.pointType = 6;
        } else if (i == 7) {
            this.value = TYPE_X83;
            this.name = "X83CPlus空气净化器";
            this.logo = R.mipmap.adddevice_connect_x83cplus;
            this.direction1 = R.string.add_device_x83_direction_1;
            this.direction2 = R.string.add_device_x83_direction_2;
            this.gif = R.drawable.config_x83;
            this.pointType = 7;
        } else if (i == 8) {
            this.value = TYPE_X50;
            this.name = "X60空气净化器";
            this.logo = R.mipmap.adddevice_connect_x60;
            this.direction1 = R.string.add_device_x50_direction_1;
            this.direction2 = R.string.add_device_x50_direction_2;
            this.gif = R.drawable.config_x50;
            this.pointType = 8;
        } else if (i == 9) {
            this.value = TYPE_X50;
            this.name = "X70空气净化器";
            this.logo = R.mipmap.adddevice_connect_x50;
            this.direction1 = R.string.add_device_x50_direction_1;
            this.direction2 = R.string.add_device_x50_direction_2;
            this.gif = R.drawable.config_x50;
            this.pointType = 9;
        } else if (i == 10) {
            this.value = TYPE_G30;
            this.name = "G45新风机";
            this.logo = R.mipmap.adddevice_connect_g45;
            this.direction1 = R.string.add_device_g30_direction_1;
            this.direction2 = R.string.add_device_g30_direction_2;
            this.gif = R.drawable.config_g30;
            this.pointType = 10;
        }
    }

    public int getDirection1() {
        return this.direction1;
    }

    public int getDirection2() {
        return this.direction2;
    }

    public int getGif() {
        return this.gif;
    }

    public int getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public int getPointType() {
        return this.pointType;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints share one type, so if this order drifted from the Parcel constructor's reads
        // nothing would fail; the resource ids would just land in the wrong fields.
        dest.writeString(this.name);
        dest.writeInt(this.value);
        dest.writeInt(this.logo);
        dest.writeInt(this.direction1);
        dest.writeInt(this.direction2);
        dest.writeInt(this.gif);
        dest.writeInt(this.pointType);
    }

    /**
     * Rebuilds the fields directly from the parcel and skips the code-based if-chain, so the copy
     * holds exactly the values that were written.
     */
    protected DeviceType(Parcel in) {
        this.name = in.readString();
        this.value = in.readInt();
        this.logo = in.readInt();
        this.direction1 = in.readInt();
        this.direction2 = in.readInt();
        this.gif = in.readInt();
        this.pointType = in.readInt();
    }

    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel source) {
            return new DeviceType(source);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
}
