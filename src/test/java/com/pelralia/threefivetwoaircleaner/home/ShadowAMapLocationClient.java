/*
 * Robolectric shadow of AMap's location client (com.amap.api.location.AMapLocationClient, the
 * served library), which cannot locate inside Robolectric (no GPS, no network locating, no AMap
 * service: it never answers). Started, it answers the location given for the run in the system
 * property "air352.location" ("latitude,longitude,province,city,district", as the Baidu location
 * stand-in reads it) to its listener on the main thread; with the property unset it answers
 * nothing, as a phone without a fix.
 */
package com.pelralia.threefivetwoaircleaner.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    public static final String PROPERTY = "air352.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        String given = System.getProperty(PROPERTY);
        if (given == null || given.isEmpty()) {
            return;
        }
        String[] parts = given.split(",", 5);
        final AMapLocation location = new AMapLocation("gps");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setProvince(parts.length > 2 ? parts[2].trim() : "");
        location.setCity(parts.length > 3 ? parts[3].trim() : "");
        location.setDistrict(parts.length > 4 ? parts[4].trim() : "");
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected void onDestroy() {
        started = false;
        listener = null;
    }
}
