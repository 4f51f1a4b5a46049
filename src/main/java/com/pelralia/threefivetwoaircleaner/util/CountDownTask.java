/*
 * Second-by-second countdown that reports to a Handler: start(handler, n) sends what=1 with n
 * (Integer) at once, then what=2 with the remaining seconds every second, and what=3 when the time
 * is up. reset stops it silently. isFinished is true before the first start, after the time is up
 * and after reset.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.os.Handler;

public class CountDownTask {

    public static final int MSG_START = 1;
    public static final int MSG_TICK = 2;
    public static final int MSG_FINISH = 3;

    private Handler handler;
    private int remainingSeconds;
    private boolean finished = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                handler.obtainMessage(MSG_TICK, remainingSeconds).sendToTarget();
                handler.postDelayed(this, 1000);
            } else {
                finished = true;
                handler.sendEmptyMessage(MSG_FINISH);
            }
        }
    };

    public void start(Handler handler, int seconds) {
        reset();
        this.handler = handler;
        remainingSeconds = seconds;
        finished = false;
        handler.obtainMessage(MSG_START, seconds).sendToTarget();
        handler.postDelayed(tick, 1000);
    }

    public void reset() {
        if (handler != null) {
            handler.removeCallbacks(tick);
        }
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }
}
