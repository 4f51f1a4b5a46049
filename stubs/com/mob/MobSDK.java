/*
 * Stand-in for MobSDK's MobSDK (com.mob), which no registry here serves: start-up of the
 * ShareSDK stand-in; it only keeps the application context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
