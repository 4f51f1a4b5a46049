/*
 * Switches the status bar to dark icons and text, for screens with a light background under a
 * transparent status bar. It keeps the other system UI flags and does nothing before Android 6.0.
 */
package com.pelralia.watermap352.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
