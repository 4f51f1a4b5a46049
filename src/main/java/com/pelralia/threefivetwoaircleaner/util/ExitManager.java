/*
 * "Press back again to exit": the first back press shows a toast, a second one within two seconds
 * calls the exit listener. handleKeyDown consumes the back key either way.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

public class ExitManager {

    public interface OnExitListener {
        void onExit();
    }

    private static final long EXIT_INTERVAL = 2000;

    private final Activity activity;
    private OnExitListener onExitListener;
    private long lastBackTime;

    public ExitManager(Activity activity) {
        this.activity = activity;
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else if (onExitListener != null) {
            onExitListener.onExit();
        }
        return true;
    }
}
