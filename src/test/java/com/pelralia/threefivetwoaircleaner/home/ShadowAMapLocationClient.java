/*
 * Robolectric shadow of AMap's location client (com.amap.api.location.AMapLocationClient, the
 * served library). Inside Robolectric the real client only turns a GPS fix into coordinates: it
 * cannot reach AMap's service that names the place, so the city stays empty. With the system
 * property "air352.location" ("latitude,longitude,province,city,district", as the Baidu location
 * stand-in reads it) given for the run, a started client answers that place to its listener on
 * the main thread, as the real one does on a phone; without it the real client runs.
 */
package com.pelralia.threefivetwoaircleaner.home;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    public static final String PROPERTY = "air352.location";

    /** While set, a started client keeps its fix until releaseFix, as a phone does while it waits for GPS. */
    public static boolean holdFix;
    private static final List<Runnable> heldFixes = new ArrayList<>();

    @RealObject
    private AMapLocationClient real;
    /** The place given for the run when the client was made; null: the real client runs. */
    private String given;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    @ForType(AMapLocationClient.class)
    interface Real {
        @Direct
        void setLocationOption(AMapLocationClientOption option);

        @Direct
        void setLocationListener(AMapLocationListener listener);

        @Direct
        void startLocation();

        @Direct
        void stopLocation();

        @Direct
        void onDestroy();
    }

    @Implementation
    protected void __constructor__(Context context) {
        given = System.getProperty(PROPERTY);
        if (given == null || given.isEmpty()) {
            given = null;
            Shadow.invokeConstructor(AMapLocationClient.class, real, ClassParameter.from(Context.class, context));
        }
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
        if (given == null) {
            reflector(Real.class, real).setLocationOption(option);
        }
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        if (given == null) {
            reflector(Real.class, real).setLocationListener(listener);
        }
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        if (given == null) {
            reflector(Real.class, real).startLocation();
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
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        };
        if (holdFix) {
            heldFixes.add(fix);
        } else {
            handler.post(fix);
        }
    }

    /** The held fixes reach their listeners. */
    public static void releaseFix() {
        holdFix = false;
        for (Runnable fix : heldFixes) {
            new Handler(Looper.getMainLooper()).post(fix);
        }
        heldFixes.clear();
    }

    @Resetter
    public static void reset() {
        holdFix = false;
        heldFixes.clear();
    }

    @Implementation
    protected void stopLocation() {
        if (given == null) {
            reflector(Real.class, real).stopLocation();
        }
        started = false;
    }

    @Implementation
    protected void onDestroy() {
        if (given == null) {
            reflector(Real.class, real).onDestroy();
        }
        started = false;
        listener = null;
    }
}
