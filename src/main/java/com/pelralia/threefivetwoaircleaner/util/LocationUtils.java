/*
 * Asks the user to turn the phone's location service on: when it is off, the system location
 * settings open (result under REQUEST_LOCATION_SETTINGS); when it is on, nothing happens.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.app.Activity;

import com.pelralia.watermap352.util.LocationSettingsUtil;

public class LocationUtils {

    public static final int REQUEST_LOCATION_SETTINGS = 201;

    public static void enableLocation(Activity activity) {
        if (!LocationSettingsUtil.isLocationEnabled(activity)) {
            LocationSettingsUtil.openLocationSettings(activity, REQUEST_LOCATION_SETTINGS);
        }
    }
}
