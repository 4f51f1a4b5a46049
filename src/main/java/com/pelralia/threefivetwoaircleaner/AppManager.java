package com.pelralia.threefivetwoaircleaner;

import android.content.Context;

/**
 * Holds the application context of the old version's app (MyApplication) from its start.
 */
public final class AppManager {

    private static final AppManager instance = new AppManager();

    private Context context;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
