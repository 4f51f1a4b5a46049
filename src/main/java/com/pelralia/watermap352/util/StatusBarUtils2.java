/*
 * Makes the status bar transparent so the activity's content can draw under it, while the given
 * view keeps room for the system bars through fitsSystemWindows. On Lollipop and later it asks for
 * a fullscreen, stable layout and paints the bar transparent. On KitKat it sets the
 * translucent-status bit in the window's attribute object. Below KitKat it does nothing.
 */
package com.pelralia.watermap352.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils2 {
    public static void setTranslucentStatus(Activity activity, View view) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so that flag
            // is cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            view.setFitsSystemWindows(true);
            // The window must draw the system bar backgrounds itself, or the transparent colour
            // set next is ignored.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            view.setFitsSystemWindows(true);
        }
    }

}
