/*
 * Watches the media store for new screenshots while listening is on. Each change of the images
 * table looks at the newest image; when its path looks like a screenshot ("screenshot", "截屏", …)
 * and it was added in the last 10 seconds, the listener gets its path once. The observer also
 * remembers the resumed activity, on which ScreenshotHandler shows the share dialog.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Registers two MediaObserver instances on a main-looper handler, one for the external and one for
 * the internal images table, between startListen and stopListen. Each change calls
 * checkNewestImage for that table, which reads only the newest row by DATE_ADDED and passes its
 * path to the listener when it is new, recent and screenshot-like. The static resumedActivity is
 * kept only when newInstance received an Application, since only then is ResumedActivityTracker
 * registered; that field is shared by all instances and read by ScreenshotHandler. lastPath keeps
 * one image from being reported twice when several changes arrive for it.
 */
public class ScreenshotObserver {

    public interface OnScreenshotListener {
        void onShot(String path);
    }

    /**
     * Matched as substrings of the lower-cased path, so "/DCIM/Screenshots/Screenshot_1.png" hits
     * "screenshot"; lower-casing leaves the Chinese keyword as it is.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"};
    /**
     * Compared with DATE_ADDED, which is in seconds: an image added at 100 and seen at 107 passes,
     * one added at 100 and seen at 111 is ignored, so older screenshots are not reported when some
     * other edit touches the table.
     */
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * Static, so every instance shares one value; weak, so a stored activity can still be
     * garbage-collected.
     */
    private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    private final Context context;
    private final ContentObserver externalObserver;
    private final ContentObserver internalObserver;
    private OnScreenshotListener listener;
    private String lastPath;
    /**
     * Makes repeated startListen or stopListen calls do nothing, so each observer is registered at
     * most once.
     */
    private boolean listening;

    private ScreenshotObserver(Context context) {
        // The application context is kept so that the observer holds no activity.
        this.context = context.getApplicationContext();
        // Change callbacks, and so the listener, run on the main thread, where ScreenshotHandler
        // can show its dialog.
        Handler handler = new Handler(Looper.getMainLooper());
        externalObserver = new MediaObserver(handler, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        internalObserver = new MediaObserver(handler, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    }

    public static ScreenshotObserver newInstance(Context context) {
        // With any other context no tracker is added, and getResumedActivity stays null unless
        // another call registered one.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ResumedActivityTracker());
        }
        return new ScreenshotObserver(context);
    }

    /**
     * The activity in front, or null when none is resumed.
     */
    public static Activity getResumedActivity() {
        return resumedActivity.get();
    }

    public void setListener(OnScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (listening) {
            return;
        }
        listening = true;
        // notifyForDescendants is true, so changes to single image URIs below the table also fire.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
    }

    public void stopListen() {
        if (!listening) {
            return;
        }
        listening = false;
        context.getContentResolver().unregisterContentObserver(externalObserver);
        context.getContentResolver().unregisterContentObserver(internalObserver);
    }

    private void checkNewestImage(Uri uri) {
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        // Newest first, so moveToFirst lands on the latest image; try-with-resources closes the
        // cursor on every path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long addedSeconds = cursor.getLong(1);
            long nowSeconds = System.currentTimeMillis() / 1000;
            // The repeat check by path stops a second report when further changes arrive within
            // the 10-second window.
            if (path != null && !path.equals(lastPath) && nowSeconds - addedSeconds <= MAX_AGE_SECONDS
                    && isScreenshotPath(path)) {
                // Set even when no listener is present, so a listener set later is not given this
                // shot.
                lastPath = path;
                if (listener != null) {
                    listener.onShot(path);
                }
            }
        } catch (RuntimeException e) {
            // No read permission for the media store: nothing is reported.
            Logger.log("ScreenshotObserver", "checkNewestImage: " + e);
        }
    }

    private static boolean isScreenshotPath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not static so it can call checkNewestImage of its outer observer; it remembers which table
     * it watches.
     */
    private class MediaObserver extends ContentObserver {
        private final Uri uri;

        MediaObserver(Handler handler, Uri uri) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            checkNewestImage(uri);
        }
    }

    private static class ResumedActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is the stored one, so a pause of another
            // activity does not wipe the current value.
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
