/*
 * Stand-in for the device's answer to the AMap location client, which can't locate here (no
 * positioning hardware, and its address look-up is AMap's own service): the client answers with
 * the location given for the run in the system property "air352.location"
 * ("LATITUDE,LONGITUDE,CITY,DISTRICT", for example "31.2304,121.4737,上海市,黄浦区"); without one
 * it answers as a device whose location service is off (error 12). Each startLocation delivers one
 * answer on the main thread, as the client does.
 */
package com.pelralia.threefivetwoaircleaner.air;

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

    private AMapLocationListener listener;
    private boolean started;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void startLocation() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(answer());
            }
        });
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected boolean isStarted() {
        return started;
    }

    @Implementation
    protected void onDestroy() {
        started = false;
        listener = null;
    }

    /** The location of the run, or the error of a device without one. */
    static AMapLocation answer() {
        AMapLocation location = new AMapLocation("lbs");
        String given = System.getProperty(PROPERTY, "");
        String[] parts = given.split(",");
        if (parts.length < 4) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("定位服务未开启");
            return location;
        }
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setCity(parts[2].trim());
        location.setDistrict(parts[3].trim());
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
