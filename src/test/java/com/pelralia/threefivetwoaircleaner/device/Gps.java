/*
 * The phone's GPS for a run: from fix() on, it reports the place (in Shanghai) once a second to
 * whoever listens, as a phone out of doors does.
 */
package com.pelralia.threefivetwoaircleaner.device;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

public final class Gps {

    private Gps() {
    }

    public static void fix() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(31.2304);
                location.setLongitude(121.4737);
                location.setAccuracy(5);
                location.setTime(System.currentTimeMillis());
                location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(manager).simulateLocation(location);
                handler.postDelayed(this, 1000);
            }
        });
    }
}
