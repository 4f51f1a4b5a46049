/*
 * Tells whether an activity is an instance of any of the given classes (subclasses count).
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.app.Activity;

public class ActivityTypeChecker {

    public static boolean isInstanceOfAny(Activity activity, Class[] types) {
        for (Class type : types) {
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
