/*
 * What the air and water tests share: the gestures that AppDriver has no step for (a fling, a
 * drag), the markers a map screen has put on its map, and the mean of a city's stations on the
 * server stand-in.
 */
package com.pelralia.threefivetwoaircleaner.air;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import standin.server.HomeRoutes;
import standin.server.StandInServer;

final class AirScreens {

    private AirScreens() {
    }

    /** A quick finger stroke over the view by (dx, dy) pixels from its middle. */
    static void fling(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5,
                    y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A slow drag from (x, y) inside the view by dx pixels sideways. */
    static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The markers that the map screen keeps of what it put on its map (its field "markers"). */
    static List<Marker> markers(Activity screen) {
        try {
            java.lang.reflect.Field field = screen.getClass().getDeclaredField("markers");
            field.setAccessible(true);
            return new ArrayList<>((List<Marker>) field.get(screen));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The city's stations on the stand-in ("上海市" and "上海" are one city). */
    static List<HomeRoutes.Station> stations(String city) {
        List<HomeRoutes.Station> list = new ArrayList<>();
        for (HomeRoutes.Station s : StandInServer.get().store.<HomeRoutes.Station>table("stations").values()) {
            if (s.city.replace("市", "").equals(city.replace("市", ""))) {
                list.add(s);
            }
        }
        return list;
    }

    static int meanPm25(String city) {
        double sum = 0;
        List<HomeRoutes.Station> stations = stations(city);
        for (HomeRoutes.Station s : stations) {
            sum += s.pm25;
        }
        return (int) Math.round(sum / stations.size());
    }
}
