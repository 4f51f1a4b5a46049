/*
 * Stand-in for Baidu location's BDLocation (com.baidu.location): one location fix. Made from the
 * run's "latitude,longitude,province,city,district" setting, it reports a network fix (161) at
 * the time it was made; what that setting does not say (speed, satellites, POIs...) is 0 or empty.
 */
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;

    private final String time;
    private final double latitude;
    private final double longitude;
    private final String province;
    private final String city;
    private final String district;

    private BDLocation(double latitude, double longitude, String province, String city, String district) {
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        this.latitude = latitude;
        this.longitude = longitude;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    /** The fix a setting describes, or null when there is none or it is malformed. */
    static BDLocation parse(String setting, boolean withAddress) {
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", -1);
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            return new BDLocation(latitude, longitude, withAddress ? part(parts, 2) : null,
                    withAddress ? part(parts, 3) : null, withAddress ? part(parts, 4) : null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String part(String[] parts, int i) {
        return i < parts.length && !parts[i].trim().isEmpty() ? parts[i].trim() : null;
    }

    public String getTime() {
        return time;
    }

    /**
     * Always 161 in this stub, unlike the Baidu SDK, where the type tells how each fix was
     * obtained (61 for a GPS fix, for example).
     */
    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 0 here, whereas the SDK reports the accuracy radius of the fix in metres.
     */
    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public double getAltitude() {
        return 0d;
    }

    public float getDirection() {
        return 0f;
    }

    public String getAddrStr() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[] {province, city, district}) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return new ArrayList<Poi>();
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
