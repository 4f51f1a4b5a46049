package com.pelralia.droid.app;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Base Application of the old library. On a tablet-sized screen (large or bigger) the library
 * uses its pad layouts and its own styled toast.
 */
public class BuguApplication extends Application {

    private boolean customToastEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        customToastEnabled = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isCustomToastEnabled() {
        return customToastEnabled;
    }
}
